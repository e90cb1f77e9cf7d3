/*
 * Holds one row of the show table, carrying only its id key.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "show".
 */
public class Show {

    private long id;

    public Show() {
    }

    public Show(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
