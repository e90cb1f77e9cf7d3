package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/** 
 * DAO mapped entity. 
 */
public class ItemHasItemParamInt implements Serializable {

    /**
     * itemId and itemParamId together link one item to one integer parameter. value may be null.
     */
    private long itemId;
    private long itemParamId;
    private Integer value;

    /** Used to resolve relations */
    @SuppressWarnings("unused")
	private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @SuppressWarnings("unused")
	private transient ItemHasItemParamIntDao myDao;

    private ItemParam itemParam;
    private Long itemParam__resolvedKey;


    public ItemHasItemParamInt() {
    }

    public ItemHasItemParamInt(long itemId, long itemParamId, Integer value) {
        this.itemId = itemId;
        this.itemParamId = itemParamId;
        this.value = value;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getItemHasItemParamIntDao() : null;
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

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    /** To-one relationship, resolved on first access. */
    public ItemParam getItemParam() {
        // The parameter is reloaded whenever itemParamId has changed since the last resolve, so
        // setItemParamId takes effect on the next access.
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

    public void setItemParam(ItemParam itemParam) {
        // itemParamId is a primitive long, so the relation cannot be cleared. Null is rejected.
        if (itemParam == null) {
            throw new DaoException("To-one property 'itemParamId' has not-null constraint; cannot set to-one to null");
        }    
        this.itemParam = itemParam;
        // The id and resolved key are updated together, so getItemParam returns this object
        // without a reload.
        itemParamId = itemParam.getId();
        itemParam__resolvedKey = itemParamId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an attached entity. delete, update and refresh all throw DaoException until a
        // session has been set.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

}
