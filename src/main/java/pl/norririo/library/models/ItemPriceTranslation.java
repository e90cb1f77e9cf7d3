/*
 * Holds a single long key for one row of item_price_translation, read and written by its DAO.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "item_price_translation".
 */
public class ItemPriceTranslation {

    private long id;

    public ItemPriceTranslation() {
    }

    public ItemPriceTranslation(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
