/*
 * Serializable row object for country_translation: one country name in one language. id is not
 * unique on its own, since the same id repeats once per language. The pair of id and lang
 * identifies a row through the unique index that CountryTranslationDao creates.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "country_translation".
 */
public class CountryTranslation implements Serializable {

    private long id;
    private String lang;
    private String name;

    public CountryTranslation() {
    }

    public CountryTranslation(long id, String lang, String name) {
        this.id = id;
        this.lang = lang;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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
