/*
 * Holds one text parameter value of an item: the item id, the parameter id and a nullable String.
 * It also holds an ItemParam that is loaded lazily through the session its DAO attaches. The
 * loaded ItemParam is kept until itemParamId changes, and only then is it fetched again.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * Entity mapped to table "item_has_item_param_string".
 */
public class ItemHasItemParamString implements Serializable {

    private long itemId;
    private long itemParamId;
    /**
     * Null means no stored value and maps to SQL NULL in the TEXT column.
     */
    private String value;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private ItemParam itemParam;
    /**
     * The itemParamId that itemParam was loaded for; null before the first getItemParam call.
     */
    private Long itemParam__resolvedKey;

    public ItemHasItemParamString() {
    }

    public ItemHasItemParamString(long itemId, long itemParamId, String value) {
        this.itemId = itemId;
        this.itemParamId = itemParamId;
        this.value = value;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getItemParamId() {
        return itemParamId;
    }

    public void setItemParamId(long itemParamId) {
        this.itemParamId = itemParamId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** To-one relationship, resolved on first access. */
    public ItemParam getItemParam() {
        // Reuses the cached ItemParam while itemParamId is unchanged, even without a session.
        // After a change, say from 4 to 9, the entity must be attached, or a DaoException is
        // thrown.
        if (itemParam__resolvedKey == null || !itemParam__resolvedKey.equals(itemParamId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemParamDao targetDao = daoSession.getItemParamDao();
            itemParam = targetDao.load(itemParamId);
            itemParam__resolvedKey = itemParamId;
        }
        return itemParam;
    }

}
