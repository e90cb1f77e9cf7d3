/*
 * Represents an item_param_group row that lazily loads its translations and picks one by language.
 * A DAO hands it a DaoSession on attach. The first call to the list getter then queries the
 * translation DAO by this id and caches the result. The by-language lookup searches that cached
 * list, falling back to the default language at most once.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

import pl.norririo.library.utils.LangUtils;

/**
 * Entity mapped to table "item_param_group".
 */
public class ItemParamGroup implements Serializable {

    private long id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null until first access; after loading it is never reloaded, so rows added later are not
     * seen by this instance.
     */
    private List<ItemParamGroupTranslation> itemParamGroupTranslationList;

    public ItemParamGroup() {
    }

    public ItemParamGroup(long id) {
        this.id = id;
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

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ItemParamGroupTranslation> getItemParamGroupTranslationList() {
        if (itemParamGroupTranslationList == null) {
            // An entity built with new, or deserialized (the session is transient), has no session
            // and throws here on first access.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemParamGroupTranslationDao targetDao = daoSession.getItemParamGroupTranslationDao();
            itemParamGroupTranslationList = targetDao._queryItemParamGroup_ItemParamGroupTranslationList(id);
        }
        return itemParamGroupTranslationList;
    }

    /** Translation in lang, else in the default language, else an empty one; never null. */
    public synchronized ItemParamGroupTranslation getItemParamGroupTranslationByLang(String lang) {
        // lang must not be null, since lang.equals is called on it; translations whose lang is
        // null never match.
        for (ItemParamGroupTranslation itemParamGroupTranslation : getItemParamGroupTranslationList()) {
            if (lang.equals(itemParamGroupTranslation.getLang())) {
                return itemParamGroupTranslation;
            }
        }
        String defaultLang = LangUtils.getBaseDefaultLanguage().getLang();
        // Example: lang "de", default "en", only an "en" row: the loop misses, "de" differs from
        // "en", and the recursive call returns the "en" row. If "en" is missing too, that second
        // call gets an empty translation, so recursion stops after one level.
        return lang.equals(defaultLang) ? new ItemParamGroupTranslation() : getItemParamGroupTranslationByLang(defaultLang);
    }

}
