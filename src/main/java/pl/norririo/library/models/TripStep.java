/*
 * Holds one trip_step row: its id, the trip it belongs to, and optional sequence, day, hour,
 * duration and a free-form data string. Only the two ids are primitives, so they default to 0 when
 * unset; the other numbers are Integer and may be null. The session field is set by
 * __setDaoSession and is read nowhere in this class.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "trip_step".
 */
public class TripStep implements Serializable {

    private long id;
    private long tripId;
    /**
     * Null when the row has no value, so callers that unbox it must check first.
     */
    private Integer sequence;
    private Integer day;
    private Integer hour;
    private Integer duration;
    /**
     * Stored and returned as is; nothing in this class parses it.
     */
    private String data;

    /** Set by the DAO when the entity is attached */
    private transient DaoSession daoSession;

    public TripStep() {
    }

    public TripStep(long id, long tripId, Integer sequence, Integer day, Integer hour, Integer duration, String data) {
        this.id = id;
        this.tripId = tripId;
        this.sequence = sequence;
        this.day = day;
        this.hour = hour;
        this.duration = duration;
        this.data = data;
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

    public long getTripId() {
        return tripId;
    }

    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
