/*
 * Holds the single long id of one row in the item_category_has_item_param_group table, which its
 * DAO reads and writes.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "item_category_has_item_param_group".
 */
public class ItemCategoryHasItemParamGroup {

    private long id;

    public ItemCategoryHasItemParamGroup() {
    }

    public ItemCategoryHasItemParamGroup(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
