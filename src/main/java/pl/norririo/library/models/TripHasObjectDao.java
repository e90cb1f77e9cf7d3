/*
 * Maps TripHasObject rows to and from the trip_has_object table for greenDAO. It creates and drops
 * the table, binds the three columns in order for writes, and reads them back from a cursor at a
 * given offset. The table has no primary key, so the key methods return null and rows are told
 * apart only by the unique (trip_id, item_id) index. Entities read or stored through this DAO get
 * the session attached, which TripHasObject needs to resolve its item. A trip's rows are fetched
 * by trip id through one query that is built on first use and then reused.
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
 * DAO for table "trip_has_object".
 */
public class TripHasObjectDao extends AbstractDao<TripHasObject, Void> {

    public static final String TABLENAME = "trip_has_object";

    /**
     * Properties of entity TripHasObject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order in createTable, the bind positions 1 to 3 and the
         * cursor offsets 0 to 2; reordering one means reordering all of them.
         */
        public final static Property TripId = new Property(0, long.class, "tripId", false, "trip_id");
        public final static Property ItemId = new Property(1, long.class, "itemId", false, "item_id");
        public final static Property Distance = new Property(2, float.class, "distance", false, "distance");
    };

    private DaoSession daoSession;

    /**
     * Built once under the DAO's lock and then shared; each thread works on its own copy through
     * forCurrentThread.
     */
    private Query<TripHasObject> trip_TripHasObjectListQuery;

    public TripHasObjectDao(DaoConfig config) {
        super(config);
    }

    public TripHasObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index over (trip_id, item_id) makes inserting a second row for the same pair
        // fail.
        db.execSQL("CREATE TABLE " + constraint + "'trip_has_object' (" + //
                "'trip_id' INTEGER NOT NULL ," + // 0: tripId
                "'item_id' INTEGER NOT NULL ," + // 1: itemId
                "'distance' REAL NOT NULL );"); // 2: distance
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_trip_has_object_trip_id_item_id ON trip_has_object" +
                " (trip_id,item_id);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'trip_has_object'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TripHasObject entity) {
        // The statement is reused, so clearing first keeps no value left over from an earlier
        // entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTripId());
        stmt.bindLong(2, entity.getItemId());
        stmt.bindDouble(3, entity.getDistance());
    }

    @Override
    protected void attachEntity(TripHasObject entity) {
        super.attachEntity(entity);
        // Without this, getItem on entities that came through this DAO would throw for a detached
        // entity.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public TripHasObject readEntity(Cursor cursor, int offset) {
        TripHasObject entity = new TripHasObject( //
            cursor.getLong(offset + 0), // tripId
            cursor.getLong(offset + 1), // itemId
            cursor.getFloat(offset + 2) // distance
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TripHasObject entity, int offset) {
        entity.setTripId(cursor.getLong(offset + 0));
        entity.setItemId(cursor.getLong(offset + 1));
        entity.setDistance(cursor.getFloat(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(TripHasObject entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(TripHasObject entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "tripHasObjectList" to-many relationship of Trip. */
    public List<TripHasObject> _queryTrip_TripHasObjectList(long tripId) {
        synchronized (this) {
            if (trip_TripHasObjectListQuery == null) {
                QueryBuilder<TripHasObject> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which is filled in on each call
                // below.
                queryBuilder.where(Properties.TripId.eq(null));
                trip_TripHasObjectListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own instance, so setting the parameter does not race another thread
        // that uses the shared query.
        Query<TripHasObject> query = trip_TripHasObjectListQuery.forCurrentThread();
        query.setParameter(0, tripId);
        return query.list();
    }

}
