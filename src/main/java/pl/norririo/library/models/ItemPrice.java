/*
 * Holds one price entry for an item: its item id, the amount, an optional earlier amount and a
 * persons count. It is Serializable; the session field is transient, so it is not written out, and
 * __setDaoSession just stores whatever session it is given.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "item_price".
 */
public class ItemPrice implements Serializable {

    private long id;
    /**
     * Refers to the owning item's id.
     */
    private long itemId;
    private double amount;
    /**
     * Boxed Double, unlike amount, so it can hold null, which the primitive amount cannot.
     */
    private Double amountOld;
    private int persons;

    /** Set by the DAO when the entity is attached */
    private transient DaoSession daoSession;

    public ItemPrice() {
    }

    /**
     * Arguments follow field order; only amountOld may be null, while the others are primitives.
     */
    public ItemPrice(long id, long itemId, double amount, Double amountOld, int persons) {
        this.id = id;
        this.itemId = itemId;
        this.amount = amount;
        this.amountOld = amountOld;
        this.persons = persons;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Stores the session in the transient field, so a deserialized copy comes back without it.
        this.daoSession = daoSession;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public Double getAmountOld() {
        return amountOld;
    }

    public void setAmountOld(Double amountOld) {
        this.amountOld = amountOld;
    }

    public int getPersons() {
        return persons;
    }

    public void setPersons(int persons) {
        this.persons = persons;
    }

}
