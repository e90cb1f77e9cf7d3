/*
 * Holds one row of the open_time table. The row stores a day value plus open and close integers,
 * all linked to a period by openTimePeriodId. OpenTimePeriod loads these rows for its id. None of
 * the setters check their values, so open may exceed close and day may hold any int.
 */
package pl.norririo.library.models;

import java.io.Serializable;

/**
 * Entity mapped to table "open_time".
 */
public class OpenTime implements Serializable {

    private long id;
    private long openTimePeriodId;
    /**
     * Stored in a NOT NULL INTEGER column, so the default 0 is saved as-is when it is never set.
     */
    private int day;
    private int open;
    private int close;

    /**
     * Leaves every field at 0, including openTimePeriodId, so a row saved without setting it links
     * to period 0.
     */
    public OpenTime() {
    }

    public OpenTime(long id, long openTimePeriodId, int day, int open, int close) {
        this.id = id;
        this.openTimePeriodId = openTimePeriodId;
        this.day = day;
        this.open = open;
        this.close = close;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOpenTimePeriodId() {
        return openTimePeriodId;
    }

    public void setOpenTimePeriodId(long openTimePeriodId) {
        this.openTimePeriodId = openTimePeriodId;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getClose() {
        return close;
    }

    public void setClose(int close) {
        this.close = close;
    }

}
