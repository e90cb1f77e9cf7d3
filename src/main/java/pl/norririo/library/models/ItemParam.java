/*
 * Holds one item parameter row and, once a DaoSession is attached through __setDaoSession, lazily
 * loads its related group and its translation list. Both relations are cached in fields and are
 * queried again only when the foreign key changes (group) or after a reset (translations). The
 * session also supplies myDao, to which delete, update and refresh forward this object. Without a
 * session, relation loads and those three operations throw DaoException.
 * getItemParamTranslationByLang shares the translation cache with getItemParamTranslationList.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

public class ItemParam implements Serializable {

    private long id;
    private String type;
    private Long itemParamGroupId;
    private int hidden;
    private String unit;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ItemParamDao myDao;

    private ItemParamGroup itemParamGroup;
    /**
     * Group id that itemParamGroup was last loaded or set for; a mismatch with itemParamGroupId
     * makes getItemParamGroup query again.
     */
    private Long itemParamGroup__resolvedKey;

    /**
     * Null means not loaded yet; once filled it stays as loaded until
     * resetItemParamTranslationList clears it.
     */
    private List<ItemParamTranslation> itemParamTranslationList;

    public ItemParam() {
    }

    public ItemParam(long id) {
        this.id = id;
    }

    public ItemParam(long id, String type, Long itemParamGroupId, int hidden, String unit) {
        this.id = id;
        this.type = type;
        this.itemParamGroupId = itemParamGroupId;
        this.hidden = hidden;
        this.unit = unit;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh
        // throw afterwards.
        myDao = daoSession != null ? daoSession.getItemParamDao() : null;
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

    public Long getItemParamGroupId() {
        return itemParamGroupId;
    }

    public void setItemParamGroupId(Long itemParamGroupId) {
        this.itemParamGroupId = itemParamGroupId;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ItemParamGroup getItemParamGroup() {
        // Reloads when nothing was resolved yet or the id changed after loading; e.g. resolved key
        // 3, then setItemParamGroupId(5), so the next call loads group 5.
        if (itemParamGroup__resolvedKey == null || !itemParamGroup__resolvedKey.equals(itemParamGroupId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemParamGroupDao targetDao = daoSession.getItemParamGroupDao();
            itemParamGroup = targetDao.load(itemParamGroupId);
            // The key is recorded even when load finds no row, so a missing group is cached as
            // null and not queried on every call.
            itemParamGroup__resolvedKey = itemParamGroupId;
        }
        return itemParamGroup;
    }

    public void setItemParamGroup(ItemParamGroup itemParamGroup) {
        this.itemParamGroup = itemParamGroup;
        // Keeps the foreign key in step with the object; a null group clears the id, and setting
        // the resolved key skips a reload on the next get.
        itemParamGroupId = itemParamGroup == null ? null : itemParamGroup.getId();
        itemParamGroup__resolvedKey = itemParamGroupId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<ItemParamTranslation> getItemParamTranslationList() {
        if (itemParamTranslationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemParamTranslationDao targetDao = daoSession.getItemParamTranslationDao();
            // Queries by this entity's own id; the returned list is cached, so rows changed later
            // are not seen until a reset.
            itemParamTranslationList = targetDao._queryItemParam_ItemParamTranslationList(id);
        }
        return itemParamTranslationList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetItemParamTranslationList() {
        // The next call to either translation getter queries the database again.
        itemParamTranslationList = null;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Loads the cached list exactly as getItemParamTranslationList does, then looks for a
     * translation whose lang matches exactly, case-sensitive.
     */
    public synchronized ItemParamTranslation getItemParamTranslationByLang(String lang){
        if (itemParamTranslationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemParamTranslationDao targetDao = daoSession.getItemParamTranslationDao();
            itemParamTranslationList = targetDao._queryItemParam_ItemParamTranslationList(id);
        }

        // Fallback returned when nothing matches, so callers always get an object rather than
        // null.
        ItemParamTranslation itemParamTranslation = new ItemParamTranslation();
        for (ItemParamTranslation tempItemParamTranslation : itemParamTranslationList){
            // The loop does not stop at a match, so if several translations share a lang the last
            // one in list order wins.
            if(tempItemParamTranslation.getLang().compareTo(lang) == 0)
                itemParamTranslation = tempItemParamTranslation;
        }
        return itemParamTranslation;
    }

}
