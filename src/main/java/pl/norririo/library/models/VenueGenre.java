/*
 * Holds only the id of one venue_genre row, which VenueGenreDao reads and writes.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "venue_genre".
 */
public class VenueGenre {

    private long id;

    public VenueGenre() {
    }

    public VenueGenre(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
