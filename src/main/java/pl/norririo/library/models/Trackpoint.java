/*
 * Holds one row of the trackpoint table: a coordinate pair tied to an item id, plus an optional
 * altitude. TrackpointDao fills these fields from cursor columns in constructor-argument order and
 * filters rows by itemId when listing them for a trip. Being Serializable lets points be passed as
 * serialized values.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "trackpoint".
 */
public class Trackpoint implements Serializable {

    private long id;
    private long itemId;
    private double latitude;
    private double longitude;
    /**
     * Boxed so that a point without altitude stays null. It maps to the only nullable column of
     * the table.
     */
    private Double altitude;

    public Trackpoint() {
    }

    public Trackpoint(long id, long itemId, double latitude, double longitude, Double altitude) {
        this.id = id;
        this.itemId = itemId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

}
