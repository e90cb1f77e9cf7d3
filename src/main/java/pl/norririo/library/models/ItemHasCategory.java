/*
 * Holds one link row pairing an item id with a category id, and lazily loads the linked Item
 * through the DAO session that its DAO attaches after loading or inserting it. The loaded Item is
 * cached and fetched again only after itemId changes.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * Entity mapped to table "item_has_category".
 */
public class ItemHasCategory implements Serializable {

    private long itemId;
    private long categoryId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Item item;
    /**
     * Remembers the itemId that the cached item was loaded for; null means nothing has been loaded
     * yet.
     */
    private Long item__resolvedKey;

    public ItemHasCategory() {
    }

    public ItemHasCategory(long itemId, long categoryId) {
        this.itemId = itemId;
        this.categoryId = categoryId;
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

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    /** To-one relationship, resolved on first access. */
    public Item getItem() {
        // Reloads whenever itemId differs from the cached key, so after getItem resolves id 5,
        // calling setItemId(7) makes the next call load id 7. A cached value is returned without
        // touching daoSession, so only a reload needs an attached session.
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
