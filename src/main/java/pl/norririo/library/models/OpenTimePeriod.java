/*
 * Holds one row of the open_time_period table. The row keeps an item id, date strings, start and
 * finish month and day numbers, and an exact flag value. Like Multimedia, it resolves a to-many
 * relation lazily: the DAO session it receives is used on the first call to getOpenTimeList, which
 * asks OpenTimeDao for the rows linked to this id and caches them. None of the fields are checked
 * against each other here.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * Entity mapped to table "open_time_period".
 */
public class OpenTimePeriod implements Serializable {

    private long id;
    private long itemId;
    /**
     * Kept as strings and not parsed here; nothing ties them to the month and day integers below.
     */
    private String dateStart;
    private String dateFinish;
    /**
     * The four month and day fields are independent ints. Nothing here checks their ranges or that
     * the start comes before the finish.
     */
    private int monthStart;
    private int dayStart;
    private int monthFinish;
    private int dayFinish;
    /**
     * An int with no meaning given by this class; it is stored and returned as-is.
     */
    private int exact;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null until the first getOpenTimeList call. It is not refreshed afterwards, so OpenTime rows
     * added later do not appear.
     */
    private List<OpenTime> openTimeList;

    public OpenTimePeriod() {
    }

    public OpenTimePeriod(long id, long itemId, String dateStart, String dateFinish, int monthStart, int dayStart, int monthFinish, int dayFinish, int exact) {
        this.id = id;
        this.itemId = itemId;
        this.dateStart = dateStart;
        this.dateFinish = dateFinish;
        this.monthStart = monthStart;
        this.dayStart = dayStart;
        this.monthFinish = monthFinish;
        this.dayFinish = dayFinish;
        this.exact = exact;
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

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateFinish() {
        return dateFinish;
    }

    public void setDateFinish(String dateFinish) {
        this.dateFinish = dateFinish;
    }

    public int getMonthStart() {
        return monthStart;
    }

    public void setMonthStart(int monthStart) {
        this.monthStart = monthStart;
    }

    public int getDayStart() {
        return dayStart;
    }

    public void setDayStart(int dayStart) {
        this.dayStart = dayStart;
    }

    public int getMonthFinish() {
        return monthFinish;
    }

    public void setMonthFinish(int monthFinish) {
        this.monthFinish = monthFinish;
    }

    public int getDayFinish() {
        return dayFinish;
    }

    public void setDayFinish(int dayFinish) {
        this.dayFinish = dayFinish;
    }

    public int getExact() {
        return exact;
    }

    public void setExact(int exact) {
        this.exact = exact;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<OpenTime> getOpenTimeList() {
        // Checking the cache before the session means a detached entity with an already loaded
        // list still returns it.
        if (openTimeList == null) {
            if (daoSession == null) {
                // Thrown when this period was built directly instead of loaded by a DAO that sets
                // the session, and its list has not been loaded yet.
                throw new DaoException("Entity is detached from DAO context");
            }
            OpenTimeDao targetDao = daoSession.getOpenTimeDao();
            // Queries by this object's current id. If setId changes the id after the list is
            // cached, the old period's rows are still returned.
            openTimeList = targetDao._queryOpenTimePeriod_OpenTimeList(id);
        }
        return openTimeList;
    }

}
