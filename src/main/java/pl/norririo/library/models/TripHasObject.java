/*
 * Holds one row that links a trip id to an item id with a float distance, and turns the item id
 * into an Item loaded through the DAO session. The DAO attaches the session when it reads or
 * stores the row. getItem then loads lazily and caches the result against the id it was loaded
 * for, so changing itemId makes the next call load again.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * Entity mapped to table "trip_has_object".
 */
public class TripHasObject implements Serializable {

    private long tripId;
    private long itemId;
    private float distance;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Item item;
    /**
     * The itemId that the cached item was loaded for; it stays null until the first getItem.
     */
    private Long item__resolvedKey;

    public TripHasObject() {
    }

    public TripHasObject(long tripId, long itemId, float distance) {
        this.tripId = tripId;
        this.itemId = itemId;
        this.distance = distance;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public long getTripId() {
        return tripId;
    }

    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /** To-one relationship, resolved on first access. */
    public Item getItem() {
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
