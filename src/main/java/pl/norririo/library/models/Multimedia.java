/*
 * Holds one row of the multimedia table: its id, the id of the item it belongs to, and its author.
 * It also loads its translations lazily. MultimediaDao gives each row it loads a DAO session
 * through __setDaoSession. The first call to getMultimediaTranslationList uses that session to
 * query MultimediaTranslationDao and caches the result. getMultimediaTranslationByLang then
 * searches the cached list.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

import pl.norririo.library.utils.LangUtils;

/**
 * Entity mapped to table "multimedia".
 */
public class Multimedia implements Serializable {

    private long id;
    private long itemId;
    private String author;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Stays null until first access. It is then kept for the life of the object, so translations
     * inserted later are not seen here.
     */
    private List<MultimediaTranslation> multimediaTranslationList;

    public Multimedia() {
    }

    public Multimedia(long id, long itemId, String author) {
        this.id = id;
        this.itemId = itemId;
        this.author = author;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MultimediaTranslation> getMultimediaTranslationList() {
        // The cached list is checked before the session, so an entity that has already loaded its
        // list still works after it is detached.
        if (multimediaTranslationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MultimediaTranslationDao targetDao = daoSession.getMultimediaTranslationDao();
            multimediaTranslationList = targetDao._queryMultimedia_MultimediaTranslationList(id);
        }
        return multimediaTranslationList;
    }

    /** Translation in lang, else in the default language, else an empty one; never null. */
    public synchronized MultimediaTranslation getMultimediaTranslationByLang(String lang) {
        // A null lang throws NullPointerException on the first equals call. An empty list skips
        // straight to the fallback.
        for (MultimediaTranslation multimediaTranslation : getMultimediaTranslationList()) {
            if (lang.equals(multimediaTranslation.getLang())) {
                return multimediaTranslation;
            }
        }
        String defaultLang = LangUtils.getBaseDefaultLanguage().getLang();
        // Trace with lang "en" and default "pl": no "en" row is found, so the method recurses with
        // "pl". If "pl" is also missing, lang now equals the default, so it returns a blank
        // translation with null title. Recursion is at most one level deep.
        return lang.equals(defaultLang) ? new MultimediaTranslation() : getMultimediaTranslationByLang(defaultLang);
    }

}
