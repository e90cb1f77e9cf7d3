/*
 * Pairs an item category id with a parent id as one row of item_category_has_parent. The
 * no-argument constructor leaves both at 0, and the setters fill them in, as the DAO's in-place
 * readEntity does.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "item_category_has_parent".
 */
public class ItemCategoryHasParent implements Serializable {

    private long itemCategoryId;
    private long parentId;

    public ItemCategoryHasParent() {
    }

    public ItemCategoryHasParent(long itemCategoryId, long parentId) {
        this.itemCategoryId = itemCategoryId;
        this.parentId = parentId;
    }

    public long getItemCategoryId() {
        return itemCategoryId;
    }

    public void setItemCategoryId(long itemCategoryId) {
        this.itemCategoryId = itemCategoryId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

}
