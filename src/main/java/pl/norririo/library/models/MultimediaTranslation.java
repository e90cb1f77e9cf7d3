/*
 * Holds one row of the multimedia_translation table: a title in one language, linked to a
 * multimedia row by multimediaId. Multimedia loads these rows in bulk and picks one by comparing
 * lang.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "multimedia_translation".
 */
public class MultimediaTranslation implements Serializable {

    private long id;
    private long multimediaId;
    /**
     * Compared with equals in Multimedia.getMultimediaTranslationByLang; a null lang never
     * matches.
     */
    private String lang;
    private String title;

    /**
     * Leaves id and multimediaId at 0 and lang and title null. This blank object is what the
     * language fallback returns when nothing matches.
     */
    public MultimediaTranslation() {
    }

    public MultimediaTranslation(long id, long multimediaId, String lang, String title) {
        this.id = id;
        this.multimediaId = multimediaId;
        this.lang = lang;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMultimediaId() {
        return multimediaId;
    }

    public void setMultimediaId(long multimediaId) {
        this.multimediaId = multimediaId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
