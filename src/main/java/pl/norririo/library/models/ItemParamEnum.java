/*
 * Plain entity carrying only a long id, which matches the single id column of the item_param_enum
 * table.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "item_param_enum".
 */
public class ItemParamEnum {

    private long id;

    public ItemParamEnum() {
    }

    public ItemParamEnum(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
