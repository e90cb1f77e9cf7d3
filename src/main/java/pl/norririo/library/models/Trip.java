package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.StringUtils;

/**
 * Trip data for an Item. itemId is both this entity's key and the link to its Item, and the
 * trackpoint, object and step lists are all queried by it.
 */
public class Trip implements Serializable {

    private long itemId;
    private float distance;
    private int duration;
    private int difficulty;
    private Integer tripType;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient TripDao myDao;

    private Item item;
    private Long item__resolvedKey;

    private List<Trackpoint> trackpointList;
    private List<TripHasObject> tripHasObjectList;
    private List<TripStep> tripStepList;

    public Trip() {
    }

    /**
     * Two trips are equal when their itemId matches, whatever their other fields. null or a
     * non-Trip gives false through instanceof.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Trip)) {
            return false;
        }
        return ((Trip) o).itemId == (this.itemId);
    }

    @Override
    public int hashCode() {
        return (int) (itemId ^ (itemId >>> 32));
    }

    public Trip(long itemId) {
        this.itemId = itemId;
    }

    public Trip(long itemId, float distance, int duration, int difficulty, Integer tripType) {
        this.itemId = itemId;
        this.distance = distance;
        this.duration = duration;
        this.difficulty = difficulty;
        this.tripType = tripType;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTripDao() : null;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public Integer getTripType() {
        return tripType;
    }

    public void setTripType(Integer tripType) {
        this.tripType = tripType;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Item getItem() {
        // Reloads only when itemId has changed since the cached item was resolved.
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

    public void setItem(Item item) {
        // itemId is a primitive long, so a missing item cannot be stored and is rejected here.
        if (item == null) {
            throw new DaoException("To-one property 'itemId' has not-null constraint; cannot set to-one to null");
        }
        this.item = item;
        itemId = item.getId();
        item__resolvedKey = itemId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<Trackpoint> getTrackpointList() {
        if (trackpointList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TrackpointDao targetDao = daoSession.getTrackpointDao();
            // Cached until resetTrackpointList. The same applies to the other two lists with their
            // own reset methods.
            trackpointList = targetDao._queryTrip_TrackpointList(itemId);
        }
        return trackpointList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTrackpointList() {
        trackpointList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<TripHasObject> getTripHasObjectList() {
        if (tripHasObjectList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TripHasObjectDao targetDao = daoSession.getTripHasObjectDao();
            tripHasObjectList = targetDao._queryTrip_TripHasObjectList(itemId);
        }
        return tripHasObjectList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTripHasObjectList() {
        tripHasObjectList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<TripStep> getTripStepList() {
        if (tripStepList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TripStepDao targetDao = daoSession.getTripStepDao();
            tripStepList = targetDao._queryTrip_TripStepList(itemId);
        }
        return tripStepList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTripStepList() {
        tripStepList = null;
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
     * Example: distance 6 gives 1000*6/300 = 20. The int cast truncates any fraction, and
     * StringUtils.prepareDurationStringWithMinutes formats the result.
     */
    public int getBicyclistDuration(){
        return (int)(1000*getDistance()/AVERAGE_BICYCLIST_SPEED);
    }

    public String getBicyclistDurationString(){
        return StringUtils.prepareDurationStringWithMinutes(getBicyclistDuration());
    }

    /**
     * Same formula with a speed one third of the bicyclist's, so the result is three times larger:
     * distance 6 gives 60.
     */
    public int getPedestrianDuration(){
        return (int)(1000*getDistance()/AVERAGE_PEDESTRIAN_SPEED);
    }

    public String getPedestrianDurationString(){
        return StringUtils.prepareDurationStringWithMinutes(getPedestrianDuration());
    }

    public static class TripHasObjectDistanceComparator implements Comparator<TripHasObject> {
        @Override
        public int compare(TripHasObject lhs, TripHasObject rhs) {
            // Ascending by distance, with equal distances giving 0.
            return lhs.getDistance() > rhs.getDistance() ? 1 : (lhs.getDistance() < rhs.getDistance() ? -1 : 0);
        }
    }

    public static class TripDistanceComparator implements Comparator<Trip> {
        @Override
        public int compare(Trip lhs, Trip rhs) {
            return lhs.getDistance() > rhs.getDistance() ? 1 : (lhs.getDistance() < rhs.getDistance() ? -1 : 0);
        }
    }

    public static class TripDistanceToLocationComparator implements Comparator<Trip> {
        @Override
        public int compare(Trip lhs, Trip rhs) {
            // Each comparison resolves both trips' items, so every trip in the sorted collection
            // must be attached to a session.
            return lhs.getItem().getDistance() > rhs.getItem().getDistance() ? 1 : (lhs.getItem().getDistance() < rhs.getItem().getDistance() ? -1 : 0);
        }
    }

    public static class TripNameComparator implements Comparator<Trip> {
        @Override
        public int compare(Trip tripOne, Trip tripTwo) {
            // Case-insensitive order of item names in the current language. Resolving items needs
            // an attached session, as in the distance-to-location comparator.
            return String.CASE_INSENSITIVE_ORDER.compare(
                    tripOne.getItem().getItemTranslationByLang(
                            LangUtils.getCurrentLangString()
                    ).getName(),
                    tripTwo.getItem().getItemTranslationByLang(
                            LangUtils.getCurrentLangString()
                    ).getName()
            );
        }
    }

    public static class TripDurationComparator implements Comparator<Trip> {
        @Override
        public int compare(Trip lhs, Trip rhs) {
            // Uses the stored duration field, not the computed bicyclist or pedestrian durations.
            return lhs.getDuration() > rhs.getDuration() ? 1 : (lhs.getDuration() < rhs.getDuration() ? -1 : 0);
        }
    }

    /**
     * Float constants keep the duration division in floating point until the final cast.
     */
    private static final float AVERAGE_BICYCLIST_SPEED = 100*3;
    private static final float AVERAGE_PEDESTRIAN_SPEED = 100;
}
