/*
 * Data row for one filter name in one language, keyed by id and pointing back to its filter by
 * filterId. It holds no session and loads nothing. A no-arg instance, which Filter returns when no
 * translation fits, has lang and name null.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "filter_translation".
 */
public class FilterTranslation implements Serializable {

    private long id;
    private long filterId;
    private String lang;
    private String name;

    public FilterTranslation() {
    }

    public FilterTranslation(long id, long filterId, String lang, String name) {
        this.id = id;
        this.filterId = filterId;
        this.lang = lang;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFilterId() {
        return filterId;
    }

    public void setFilterId(long filterId) {
        this.filterId = filterId;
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
