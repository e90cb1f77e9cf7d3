package pl.norririo.library.utils.comparators;

import java.util.Comparator;

import pl.norririo.library.models.Item;
import pl.norririo.library.utils.LangUtils;

/**
 * If either item lacks a translation for the current language, the caught exception makes the pair
 * compare as -1, so lhs sorts first.
 */
public class ItemNameComparator implements Comparator<Item> {
    @Override
    public int compare(Item lhs, Item rhs) {
        LangUtils.getCurrentLangString();
        int result = -1;
        try {
            result = String.CASE_INSENSITIVE_ORDER.compare(lhs.getItemTranslationByLang(LangUtils.getCurrentLangString()).getName(), rhs.getItemTranslationByLang(LangUtils.getCurrentLangString()).getName());
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return result;
    }
}
