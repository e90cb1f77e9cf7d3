/*
 * Maps Trackpoint objects to the trackpoint table through the hooks greenDAO's AbstractDao calls,
 * and answers the to-many query that lists a trip's points by item id. Writes bind id, item id,
 * latitude, longitude and, when present, altitude in column order, and reads rebuild objects from
 * the same order at a cursor offset. The list query is built once and cached in a field shared by
 * all threads, and each call works on a per-thread copy before setting its parameter.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "trackpoint".
 */
public class TrackpointDao extends AbstractDao<Trackpoint, Long> {

    public static final String TABLENAME = "trackpoint";

    /**
     * Properties of entity Trackpoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property ItemId = new Property(1, long.class, "itemId", false, "item_id");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "longitude");
        /**
         * Only altitude uses the boxed Double type, marking the one column that may hold NULL.
         */
        public final static Property Altitude = new Property(4, Double.class, "altitude", false, "altitude");
    };

    /**
     * Built lazily by _queryTrip_TrackpointList on its first call and reused afterwards. It is
     * created while holding this DAO's monitor.
     */
    private Query<Trackpoint> trip_TrackpointListQuery;

    public TrackpointDao(DaoConfig config) {
        super(config);
    }

    public TrackpointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only altitude lacks NOT NULL, so a stored point may omit it while every other column
        // must be set.
        db.execSQL("CREATE TABLE " + constraint + "'trackpoint' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'item_id' INTEGER NOT NULL ," + // 1: itemId
                "'latitude' REAL NOT NULL ," + // 2: latitude
                "'longitude' REAL NOT NULL ," + // 3: longitude
                "'altitude' REAL);"); // 4: altitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'trackpoint'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Trackpoint entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getItemId());
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
 
        // After clearBindings, leaving index 5 unbound stores NULL, so a null altitude reads back
        // as null.
        Double altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(5, altitude);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Trackpoint readEntity(Cursor cursor, int offset) {
        // Altitude is checked with isNull before getDouble, because getDouble on a NULL column can
        // return 0.0, which would turn a missing altitude into the value 0.0.
        Trackpoint entity = new Trackpoint( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // itemId
            cursor.getDouble(offset + 2), // latitude
            cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4) // altitude
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Trackpoint entity, int offset) {
        // Refills an existing object in place, using the same column order and null handling as
        // the constructor path above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setItemId(cursor.getLong(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setAltitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Trackpoint entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Trackpoint entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "trackpointList" to-many relationship of Trip. */
    public List<Trackpoint> _queryTrip_TrackpointList(long itemId) {
        // Locking only the lazy build stops two threads from creating the query at once. The
        // shared instance itself is never run directly.
        synchronized (this) {
            if (trip_TrackpointListQuery == null) {
                QueryBuilder<Trackpoint> queryBuilder = queryBuilder();
                // eq(null) only creates the item_id placeholder as parameter 0. The real value is
                // set on each call below.
                queryBuilder.where(Properties.ItemId.eq(null));
                trip_TrackpointListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query owned by the calling thread, so setting its parameter
        // cannot clash with another thread's call.
        Query<Trackpoint> query = trip_TrackpointListQuery.forCurrentThread();
        query.setParameter(0, itemId);
        // Returns every point whose item_id equals the argument. For example, itemId 7 lists all
        // rows with item_id 7, and an item with no points gives an empty list.
        return query.list();
    }

}
