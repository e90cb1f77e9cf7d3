/*
 * Maps TripStep objects to rows of the trip_step SQLite table through the greenDAO base class,
 * which calls bindValues when writing and readKey or readEntity when loading. Each Property
 * ordinal is the column's position in the table. The statement bind index is that ordinal plus
 * one, and cursor reads use the row offset plus the ordinal, so all three must change together.
 * Entities loaded through a DAO built with a session receive that session in attachEntity, and the
 * step list of one trip is served by a single cached, parameterised query.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "trip_step".
*/
public class TripStepDao extends AbstractDao<TripStep, Long> {

    /**
     * Table name used by both DDL statements below.
     */
    public static final String TABLENAME = "trip_step";

    /**
     * Properties of entity TripStep.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Column 0, the primary key; its ordinal must match the read offsets and the bind index
         * minus one.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        /**
         * Link to the owning trip; the cached relationship query filters on this column.
         */
        public final static Property TripId = new Property(1, long.class, "tripId", false, "trip_id");
        public final static Property Sequence = new Property(2, Integer.class, "sequence", false, "sequence");
        public final static Property Day = new Property(3, Integer.class, "day", false, "day");
        public final static Property Hour = new Property(4, Integer.class, "hour", false, "hour");
        public final static Property Duration = new Property(5, Integer.class, "duration", false, "duration");
        public final static Property Data = new Property(6, String.class, "data", false, "data");
    };

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity hands
     * entities a null session.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryTrip_TripStepList and afterwards reused with only its parameter
     * changed.
     */
    private Query<TripStep> trip_TripStepListQuery;

    public TripStepDao(DaoConfig config) {
        super(config);
    }
    
    public TripStepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets repeated calls on an existing schema succeed instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'trip_step' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'trip_id' INTEGER NOT NULL ," + // 1: tripId
                "'sequence' INTEGER," + // 2: sequence
                "'day' INTEGER," + // 3: day
                "'hour' INTEGER," + // 4: hour
                "'duration' INTEGER," + // 5: duration
                "'data' TEXT);"); // 6: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'trip_step'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TripStep entity) {
        // Clearing first matters because the nullable columns below are bound only when set; an
        // unbound index is written as NULL rather than keeping a value from the previously bound
        // entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getTripId());
 
        // The nullable Integer columns 3 to 6 and the text column 7 are skipped when null, so the
        // row stores SQL NULL, which readEntity maps back to null.
        Integer sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindLong(3, sequence);
        }
 
        Integer day = entity.getDay();
        if (day != null) {
            stmt.bindLong(4, day);
        }
 
        Integer hour = entity.getHour();
        if (hour != null) {
            stmt.bindLong(5, hour);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(6, duration);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(7, data);
        }
    }

    @Override
    protected void attachEntity(TripStep entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs to resolve its relations lazily.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TripStep readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so the same code works when these columns follow
        // others in a joined cursor; the isNull checks keep SQL NULL from turning into 0.
        TripStep entity = new TripStep( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // tripId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sequence
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // day
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // hour
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // duration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // data
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TripStep entity, int offset) {
        // Refills an existing instance in place, using the same column layout as the
        // constructor-based overload.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTripId(cursor.getLong(offset + 1));
        entity.setSequence(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDay(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHour(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDuration(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setData(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TripStep entity, long rowId) {
        // The SQLite row id becomes the entity id after insert, so the caller's object carries its
        // new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TripStep entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the base class that existing instances can be refreshed through the in-place
        // readEntity overload.
        return true;
    }
    
    /** Internal query to resolve the "tripStepList" to-many relationship of Trip. */
    public synchronized List<TripStep> _queryTrip_TripStepList(long tripId) {
        // Synchronized because the cached query object is shared; without the lock two threads
        // could interleave setParameter and list.
        if (trip_TripStepListQuery == null) {
            QueryBuilder<TripStep> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.TripId.eq(tripId));
            trip_TripStepListQuery = queryBuilder.build();
        } else {
            // Parameter 0 is the tripId placeholder created by the where clause above; e.g. a
            // first call with 7 builds the query, and a later call with 9 only swaps the value.
            trip_TripStepListQuery.setParameter(0, tripId);
        }
        return trip_TripStepListQuery.list();
    }

}
