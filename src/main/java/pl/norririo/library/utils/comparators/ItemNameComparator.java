package pl.norririo.library.utils.comparators;

import java.util.Comparator;

import pl.norririo.library.models.Item;
import pl.norririo.library.utils.LangUtils;

/**
 * An item without a name in the current language (nor in the default one) sorts after the named
 * ones; two such items compare equal.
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
            boolean lhsNamed = lhs.getItemTranslationByLang(LangUtils.getCurrentLangString()).getName() != null;
            boolean rhsNamed = rhs.getItemTranslationByLang(LangUtils.getCurrentLangString()).getName() != null;
            result = lhsNamed == rhsNamed ? 0 : (lhsNamed ? -1 : 1);
        }
        return result;
    }
}
