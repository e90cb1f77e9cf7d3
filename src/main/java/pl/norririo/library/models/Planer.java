/*
 * Holds one row of the planer table, keyed only by an item id. It lazily loads the Item with that
 * id through the DaoSession that PlanerDao attaches when it reads or inserts the row.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * Entity mapped to table "planer".
 */
public class Planer implements Serializable {

    private long itemId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Item item;
    /**
     * Records the itemId the cached item was loaded for. Null means nothing is loaded yet, and a
     * mismatch after setItemId forces a reload.
     */
    private Long item__resolvedKey;

    public Planer() {
    }

    public Planer(long itemId) {
        this.itemId = itemId;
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

    /** To-one relationship, resolved on first access. */
    public Item getItem() {
        // Reloads when nothing is cached or when itemId changed since the last load. A Planer that
        // was never given a session throws here instead.
        if (item__resolvedKey == null || !item__resolvedKey.equals(itemId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemDao targetDao = daoSession.getItemDao();
            item = targetDao.load(itemId);
            item__resolvedKey = itemId;
        }
        return item;
    }

}
