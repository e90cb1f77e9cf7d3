/*
 * Maps Trip objects to the trip table, keyed by item_id, through the hooks greenDAO's AbstractDao
 * calls for writing, reading and inserting rows. Column order is item id, distance, duration,
 * difficulty and an optional trip type, and it is the same in the schema, the binds and both
 * readers. The session passed to the two-argument constructor is handed to every Trip that
 * AbstractDao attaches, through __setDaoSession.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "trip".
 */
public class TripDao extends AbstractDao<Trip, Long> {

    public static final String TABLENAME = "trip";

    /**
     * Properties of entity Trip.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 give each column's position for binds (ordinal plus one) and for cursor
         * reads (offset plus ordinal).
         */
        public final static Property ItemId = new Property(0, long.class, "itemId", true, "item_id");
        /**
         * distance is a float stored as REAL. It is bound as a double, so it widens on write and
         * is narrowed back by getFloat on read.
         */
        public final static Property Distance = new Property(1, float.class, "distance", false, "distance");
        public final static Property Duration = new Property(2, int.class, "duration", false, "duration");
        public final static Property Difficulty = new Property(3, int.class, "difficulty", false, "difficulty");
        /**
         * The boxed Integer marks trip_type as the one nullable column.
         */
        public final static Property TripType = new Property(4, Integer.class, "tripType", false, "trip_type");
    };

    /**
     * Stays null when the DAO is built with the one-argument constructor, in which case
     * attachEntity hands null to each Trip.
     */
    private DaoSession daoSession;

    public TripDao(DaoConfig config) {
        super(config);
    }

    public TripDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except trip_type is NOT NULL, which matches bindValues checking only the
        // trip type for null.
        db.execSQL("CREATE TABLE " + constraint + "'trip' (" + //
                "'item_id' INTEGER PRIMARY KEY NOT NULL ," + // 0: itemId
                "'distance' REAL NOT NULL ," + // 1: distance
                "'duration' INTEGER NOT NULL ," + // 2: duration
                "'difficulty' INTEGER NOT NULL ," + // 3: difficulty
                "'trip_type' INTEGER);"); // 4: tripType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'trip'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Trip entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemId());
        // Bind indexes follow the ordinals plus one: distance at 2, duration at 3, difficulty at
        // 4.
        stmt.bindDouble(2, entity.getDistance());
        stmt.bindLong(3, entity.getDuration());
        stmt.bindLong(4, entity.getDifficulty());
 
        // A null trip type leaves index 5 unbound after clearBindings, which stores NULL.
        Integer tripType = entity.getTripType();
        if (tripType != null) {
            stmt.bindLong(5, tripType);
        }
    }

    @Override
    protected void attachEntity(Trip entity) {
        super.attachEntity(entity);
        // The superclass attaches first, then the session is set, so any Trip read or inserted
        // through this DAO carries the session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Trip readEntity(Cursor cursor, int offset) {
        // Reads follow the ordinals: for offset 0, distance is column 1 and the trip type is
        // column 4. The trip type is read as null when that column is NULL, not as 0.
        Trip entity = new Trip( //
            cursor.getLong(offset + 0), // itemId
            cursor.getFloat(offset + 1), // distance
            cursor.getInt(offset + 2), // duration
            cursor.getInt(offset + 3), // difficulty
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // tripType
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Trip entity, int offset) {
        entity.setItemId(cursor.getLong(offset + 0));
        entity.setDistance(cursor.getFloat(offset + 1));
        entity.setDuration(cursor.getInt(offset + 2));
        entity.setDifficulty(cursor.getInt(offset + 3));
        // Uses the same isNull check as the constructor path, so refilling never turns a NULL trip
        // type into 0.
        entity.setTripType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Trip entity, long rowId) {
        // item_id is an INTEGER PRIMARY KEY, so the insert's row id becomes itemId.
        entity.setItemId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Trip entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getItemId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
