/*
 * Holds only the id of one venue_genre_translation row, which VenueGenreTranslationDao reads and
 * writes.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "venue_genre_translation".
 */
public class VenueGenreTranslation {

    private long id;

    public VenueGenreTranslation() {
    }

    public VenueGenreTranslation(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
