/*
 * Holds one row of the region table: its id key and a countryId column, with no relation loading.
 * Being Serializable lets instances be passed around as serialized values.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "region".
 */
public class Region implements Serializable {

    private long id;
    private long countryId;

    public Region() {
    }

    public Region(long id, long countryId) {
        this.id = id;
        this.countryId = countryId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

}
