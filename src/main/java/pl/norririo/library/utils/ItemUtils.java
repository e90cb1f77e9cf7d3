/*
 * Builds a plain-text parameter listing for an item in a given language, walking its integer,
 * float and string parameter lists in that order. Each parameter becomes a line with its
 * translated name, its value and a type tag. A group heading line is inserted whenever the
 * translated group name differs from the previous one.
 */
package pl.norririo.library.utils;

import java.util.List;

import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemHasItemParamFloat;
import pl.norririo.library.models.ItemHasItemParamInt;
import pl.norririo.library.models.ItemHasItemParamString;
import pl.norririo.library.models.ItemParamGroupTranslation;

public class ItemUtils {

    public static final String NEW_LINE = "\n";


    public static String prepareParagraph(Item item, String lang) {

        String paragraph = new String();
        // Carried across all three loops, so a heading is printed only when the group changes,
        // even between lists; e.g. two int parameters and then one float parameter, all in one
        // group, produce a single heading.
        String groupName = new String();
        List<ItemHasItemParamInt> list = item.getItemHasItemParamIntList();

        for (ItemHasItemParamInt elem : list) {
            ItemParamGroupTranslation translation = elem.getItemParam().getItemParamGroup().getItemParamGroupTranslationByLang(lang);
            if (translation.getName().compareTo(groupName) != 0) {
                groupName = translation.getName();
                // The heading is the bare group name on its own line.
                paragraph = paragraph + "" + groupName + "" + NEW_LINE;
            }

            // The "(i)", "(f)" and "(s)" tags show which typed list a value came from; when all
            // three lists are empty the result is an empty string.
            paragraph = paragraph + elem.getItemParam().getItemParamTranslationByLang(lang).getName() + " " + elem.getValue() + " " + "(i)" + NEW_LINE;
        }

        List<ItemHasItemParamFloat> listF = item.getItemHasItemParamFloatList();

        for (ItemHasItemParamFloat elem : listF) {
            ItemParamGroupTranslation translation = elem.getItemParam().getItemParamGroup().getItemParamGroupTranslationByLang(lang);
            if (translation.getName().compareTo(groupName) != 0) {
                groupName = translation.getName();
                paragraph = paragraph + "" + groupName + "" + NEW_LINE;
            }

            paragraph = paragraph + elem.getItemParam().getItemParamTranslationByLang(lang).getName() + " " + elem.getValue() + " " + "(f)" + NEW_LINE;
        }


        List<ItemHasItemParamString> listS = item.getItemHasItemParamStringList();

        for (ItemHasItemParamString elem : listS) {

            ItemParamGroupTranslation translation = elem.getItemParam().getItemParamGroup().getItemParamGroupTranslationByLang(lang);
            if (translation.getName().compareTo(groupName) != 0) {
                groupName = translation.getName();
                paragraph = paragraph + "" + groupName + "" + NEW_LINE;

            }
            paragraph = paragraph + elem.getItemParam().getItemParamTranslationByLang(lang).getName() + " " + elem.getValue() + " " + "(s)" + NEW_LINE;

        }
        return paragraph;
    }
}
