/*
 * Serializable row object for city_translation: one city's name in one language. Its own id is the
 * row key, and cityId holds a City id. lang and name may be null, since CityTranslationDao stores
 * and reads them as nullable TEXT.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "city_translation".
 */
public class CityTranslation implements Serializable {

    private long id;
    /**
     * Holds the id of the City this name belongs to; the schema does not enforce it as a foreign
     * key.
     */
    private long cityId;
    private String lang;
    private String name;

    public CityTranslation() {
    }

    public CityTranslation(long id, long cityId, String lang, String name) {
        this.id = id;
        this.cityId = cityId;
        this.lang = lang;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
