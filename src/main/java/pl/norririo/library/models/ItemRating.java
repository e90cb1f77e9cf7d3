/*
 * Holds a single long key for one row of item_rating, which its DAO reads and assigns.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "item_rating".
 */
public class ItemRating {

    private long id;

    public ItemRating() {
    }

    public ItemRating(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
