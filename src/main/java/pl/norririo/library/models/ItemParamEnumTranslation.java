/*
 * Holds a single long key for one row of item_param_enum_translation, which its DAO reads, writes
 * and assigns.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "item_param_enum_translation".
 */
public class ItemParamEnumTranslation {

    private long id;

    public ItemParamEnumTranslation() {
    }

    public ItemParamEnumTranslation(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
