/*
 * Holds one row of the reservation table, whose only stored value is the id key.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "reservation".
 */
public class Reservation {

    private long id;

    public Reservation() {
    }

    public Reservation(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
