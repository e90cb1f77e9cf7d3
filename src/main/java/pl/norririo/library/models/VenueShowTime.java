/*
 * Holds only the id of one venue_show_time row, which VenueShowTimeDao stores and loads.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "venue_show_time".
 */
public class VenueShowTime {

    private long id;

    public VenueShowTime() {
    }

    public VenueShowTime(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
