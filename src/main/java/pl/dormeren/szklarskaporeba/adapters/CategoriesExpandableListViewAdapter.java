/*
 * Feeds a two-level expandable list of item categories, with each group's own getItemCategoryList
 * as its children. Groups and children both render through getRow, which reuses a recycled row or
 * inflates a platform layout, then writes into text1 the name from the translation for
 * LangUtils.getCurrentLangString(). Because ids come from the categories, hasStableIds can report
 * true.
 */
package pl.dormeren.szklarskaporeba.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import pl.norririo.library.models.ItemCategory;
import pl.norririo.library.utils.LangUtils;

/**
 * Groups are the given categories and the children of a group are its subcategories (the rows
 * whose parent is the group). Rows show the name translated into the current language; ids are
 * category ids.
 */
public class CategoriesExpandableListViewAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Top-level categories in display order; group positions index this list directly.
     */
    private final List<ItemCategory> categories;

    public CategoriesExpandableListViewAdapter(Context context, List<ItemCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose subcategory list is empty reports zero children and expands to nothing.
        return getGroup(groupPosition).getItemCategoryList().size();
    }

    @Override
    public ItemCategory getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public ItemCategory getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getItemCategoryList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getGroup(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        // Valid because ids are database ids rather than positions, so the list view can match
        // rows by id when data changes.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Groups and children use different platform layouts, so the two levels look different.
        return getRow(getGroup(groupPosition), android.R.layout.simple_expandable_list_item_1, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getRow(getChild(groupPosition, childPosition), android.R.layout.simple_list_item_1, convertView, parent);
    }

    private View getRow(ItemCategory category, int layout, View convertView, ViewGroup parent) {
        // A recycled row is reused without checking its layout; this relies on the list keeping
        // group and child views in separate recycling pools.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(category.getItemCategoryTranslationByLang(LangUtils.getCurrentLangString()).getName());
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child clicks open the list of the chosen subcategory.
        return true;
    }
}
