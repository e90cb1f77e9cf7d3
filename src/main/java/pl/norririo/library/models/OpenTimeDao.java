/*
 * Maps OpenTime objects to the five-column open_time table. Every column is NOT NULL and numeric,
 * so each field is always bound and read back with no null handling. The column order is kept in
 * step across the Properties ordinals, createTable, the 1-based bindValues parameters and the
 * readEntity offsets. _queryOpenTimePeriod_OpenTimeList returns the rows of one period;
 * OpenTimePeriod.getOpenTimeList relies on it.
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
 * DAO for table "open_time".
 */
public class OpenTimeDao extends AbstractDao<OpenTime, Long> {

    public static final String TABLENAME = "open_time";

    /**
     * Properties of entity OpenTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        /**
         * The foreign-key column that the relation query filters on.
         */
        public final static Property OpenTimePeriodId = new Property(1, long.class, "openTimePeriodId", false, "open_time_period_id");
        public final static Property Day = new Property(2, int.class, "day", false, "day");
        public final static Property Open = new Property(3, int.class, "open", false, "open");
        public final static Property Close = new Property(4, int.class, "close", false, "close");
    };

    /**
     * Built once on first use and reused. Creation is guarded by the lock on this DAO.
     */
    private Query<OpenTime> openTimePeriod_OpenTimeListQuery;

    public OpenTimeDao(DaoConfig config) {
        super(config);
    }

    public OpenTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All five columns are NOT NULL, which matches the primitive Java fields; none of them can
        // be null.
        db.execSQL("CREATE TABLE " + constraint + "'open_time' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'open_time_period_id' INTEGER NOT NULL ," + // 1: openTimePeriodId
                "'day' INTEGER NOT NULL ," + // 2: day
                "'open' INTEGER NOT NULL ," + // 3: open
                "'close' INTEGER NOT NULL );"); // 4: close
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'open_time'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OpenTime entity) {
        // Every parameter is bound below, so nothing from a previous row can remain; clearing is
        // kept for uniformity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getOpenTimePeriodId());
        // The int fields are widened to long for bindLong, so no value is lost on write.
        stmt.bindLong(3, entity.getDay());
        stmt.bindLong(4, entity.getOpen());
        stmt.bindLong(5, entity.getClose());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OpenTime readEntity(Cursor cursor, int offset) {
        OpenTime entity = new OpenTime( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // openTimePeriodId
            cursor.getInt(offset + 2), // day
            cursor.getInt(offset + 3), // open
            cursor.getInt(offset + 4) // close
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OpenTime entity, int offset) {
        // Overwrites every field of the given object from the cursor row at offset.
        entity.setId(cursor.getLong(offset + 0));
        entity.setOpenTimePeriodId(cursor.getLong(offset + 1));
        entity.setDay(cursor.getInt(offset + 2));
        entity.setOpen(cursor.getInt(offset + 3));
        entity.setClose(cursor.getInt(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OpenTime entity, long rowId) {
        // id is INTEGER PRIMARY KEY, so the rowid returned by the insert is the row's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(OpenTime entity) {
        // Returns null only for a null entity; otherwise the primitive id is boxed.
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
    
    /** Internal query to resolve the "openTimeList" to-many relationship of OpenTimePeriod. */
    public List<OpenTime> _queryOpenTimePeriod_OpenTimeList(long openTimePeriodId) {
        // The lock covers only building the shared query; executing it happens outside the lock.
        synchronized (this) {
            if (openTimePeriod_OpenTimeListQuery == null) {
                QueryBuilder<OpenTime> queryBuilder = queryBuilder();
                // Property.eq(null) reserves parameter 0, which is set to the period id on each
                // call.
                queryBuilder.where(Properties.OpenTimePeriodId.eq(null));
                openTimePeriod_OpenTimeListQuery = queryBuilder.build();
            }
        }
        // A thread-local copy keeps setParameter from one thread from affecting another. With
        // openTimePeriodId 5 it lists rows whose open_time_period_id is 5, or an empty list.
        Query<OpenTime> query = openTimePeriod_OpenTimeListQuery.forCurrentThread();
        query.setParameter(0, openTimePeriodId);
        return query.list();
    }

}
