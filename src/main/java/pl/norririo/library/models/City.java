/*
 * Serializable row object for the city table that holds only a city id and its region id. CityDao
 * reads and writes it, and city names sit in CityTranslation rows that point to it by cityId.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "city".
 */
public class City implements Serializable {

    private long id;
    private long regionId;

    public City() {
    }

    public City(long id, long regionId) {
        this.id = id;
        this.regionId = regionId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRegionId() {
        return regionId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

}
