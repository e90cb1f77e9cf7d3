/*
 * Holds one row of the streets table, whose only field is the id key.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "streets".
 */
public class Streets {

    private long id;

    public Streets() {
    }

    public Streets(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
