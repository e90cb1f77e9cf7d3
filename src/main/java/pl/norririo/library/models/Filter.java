/*
 * Filter entity holding id, type and sequence, plus a translation list loaded on first use through
 * the session that FilterDao attaches. getFilterTranslationByLang picks one entry from that list,
 * falling back to the default language and then to an empty object, so callers never handle null.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

import pl.norririo.library.utils.LangUtils;

/**
 * Entity mapped to table "filter".
 */
public class Filter implements Serializable {

    private long id;
    private String type;
    private Integer sequence;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null until first requested, then holds the query result; later calls reuse it even if the
     * table changes.
     */
    private List<FilterTranslation> filterTranslationList;

    public Filter() {
    }

    public Filter(long id, String type, Integer sequence) {
        this.id = id;
        this.type = type;
        this.sequence = sequence;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<FilterTranslation> getFilterTranslationList() {
        // Synchronized so that two threads hitting the first access run only one query. A Filter
        // that was not loaded through a DAO with a session throws here.
        if (filterTranslationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FilterTranslationDao targetDao = daoSession.getFilterTranslationDao();
            filterTranslationList = targetDao._queryFilter_FilterTranslationList(id);
        }
        return filterTranslationList;
    }

    /** Translation in lang, else in the default language, else an empty one; never null. */
    public synchronized FilterTranslation getFilterTranslationByLang(String lang) {
        for (FilterTranslation filterTranslation : getFilterTranslationList()) {
            if (lang.equals(filterTranslation.getLang())) {
                return filterTranslation;
            }
        }
        String defaultLang = LangUtils.getBaseDefaultLanguage().getLang();
        // Recursion goes at most one level. For example, lang "fr" with only a default-language
        // row misses the loop, differs from the default, and the recursive call finds that row. If
        // the default row is missing too, the second call matches defaultLang and returns a new
        // FilterTranslation. A null lang throws at lang.equals.
        return lang.equals(defaultLang) ? new FilterTranslation() : getFilterTranslationByLang(defaultLang);
    }

}
