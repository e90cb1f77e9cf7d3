/*
 * Holds one row of the region_translation table, which stores only its id key.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "region_translation".
 */
public class RegionTranslation {

    private long id;

    public RegionTranslation() {
    }

    public RegionTranslation(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
