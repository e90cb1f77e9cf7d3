/*
 * Holds only the id of one trip_step_translation row, which TripStepTranslationDao reads and
 * writes.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "trip_step_translation".
 */
public class TripStepTranslation {

    private long id;

    public TripStepTranslation() {
    }

    public TripStepTranslation(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
