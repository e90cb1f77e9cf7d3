/*
 * Maps OpenTimePeriod objects to and from the open_time_period table. Its nine columns are the
 * item key, two nullable text dates, four integer month and day fields and an integer exact flag.
 * Properties fixes their order, and createTable, bindValues and both readEntity methods must keep
 * that order. Besides the usual key and attach hooks, it serves the to-many lookup of periods by
 * item id, with a compiled query that is built once and reused by changing its parameter. Entities
 * it attaches get the session, so they can reach related data.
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

public class OpenTimePeriodDao extends AbstractDao<OpenTimePeriod, Long> {

    public static final String TABLENAME = "open_time_period";

    /**
     * Properties of entity OpenTimePeriod.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal N is cursor offset N in readEntity and bind index N+1 in bindValues; adding a
         * column means updating all four places in the same order.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property ItemId = new Property(1, long.class, "itemId", false, "item_id");
        /**
         * dateStart and dateFinish are the only nullable columns, stored as TEXT, so they are
         * plain Strings with null allowed.
         */
        public final static Property DateStart = new Property(2, String.class, "dateStart", false, "date_start");
        public final static Property DateFinish = new Property(3, String.class, "dateFinish", false, "date_finish");
        public final static Property MonthStart = new Property(4, int.class, "monthStart", false, "month_start");
        public final static Property DayStart = new Property(5, int.class, "dayStart", false, "day_start");
        public final static Property MonthFinish = new Property(6, int.class, "monthFinish", false, "month_finish");
        public final static Property DayFinish = new Property(7, int.class, "dayFinish", false, "day_finish");
        public final static Property Exact = new Property(8, int.class, "exact", false, "EXACT");
    };

    private DaoSession daoSession;

    /**
     * Compiled once on the first call to _queryItem_OpenTimePeriodList; later calls only swap the
     * item id.
     */
    private Query<OpenTimePeriod> item_OpenTimePeriodListQuery;

    public OpenTimePeriodDao(DaoConfig config) {
        super(config);
    }
    
    public OpenTimePeriodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'open_time_period' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'item_id' INTEGER NOT NULL ," + // 1: itemId
                "'date_start' TEXT," + // 2: dateStart
                "'date_finish' TEXT," + // 3: dateFinish
                "'month_start' INTEGER NOT NULL ," + // 4: monthStart
                "'day_start' INTEGER NOT NULL ," + // 5: dayStart
                "'month_finish' INTEGER NOT NULL ," + // 6: monthFinish
                "'day_finish' INTEGER NOT NULL ," + // 7: dayFinish
                "'EXACT' INTEGER NOT NULL );"); // 8: exact
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'open_time_period'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OpenTimePeriod entity) {
        // Clears bindings from the previous row so that skipped null dates are written as NULL,
        // not as stale values.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getItemId());
 
        // Null dates are not bound and end up NULL in the row; non-null ones are stored as given,
        // without parsing.
        String dateStart = entity.getDateStart();
        if (dateStart != null) {
            stmt.bindString(3, dateStart);
        }
 
        String dateFinish = entity.getDateFinish();
        if (dateFinish != null) {
            stmt.bindString(4, dateFinish);
        }
        // The int fields are bound as longs; SQLite stores them as INTEGER either way.
        stmt.bindLong(5, entity.getMonthStart());
        stmt.bindLong(6, entity.getDayStart());
        stmt.bindLong(7, entity.getMonthFinish());
        stmt.bindLong(8, entity.getDayFinish());
        stmt.bindLong(9, entity.getExact());
    }

    @Override
    protected void attachEntity(OpenTimePeriod entity) {
        super.attachEntity(entity);
        // Gives the entity the session so its own relation and active-entity methods work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, read relative to offset so reading can start partway into a
        // wider cursor row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OpenTimePeriod readEntity(Cursor cursor, int offset) {
        OpenTimePeriod entity = new OpenTimePeriod( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dateStart
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dateFinish
            cursor.getInt(offset + 4), // monthStart
            cursor.getInt(offset + 5), // dayStart
            cursor.getInt(offset + 6), // monthFinish
            cursor.getInt(offset + 7), // dayFinish
            cursor.getInt(offset + 8) // exact
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OpenTimePeriod entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setItemId(cursor.getLong(offset + 1));
        entity.setDateStart(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateFinish(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMonthStart(cursor.getInt(offset + 4));
        entity.setDayStart(cursor.getInt(offset + 5));
        entity.setMonthFinish(cursor.getInt(offset + 6));
        entity.setDayFinish(cursor.getInt(offset + 7));
        entity.setExact(cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OpenTimePeriod entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, so the row id SQLite assigns on insert is written back as
        // the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OpenTimePeriod entity) {
        if(entity != null) {
            // A non-null entity always yields a key because id is primitive; an unsaved one gives
            // 0.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets the base class update and refresh entities in place.
        return true;
    }
    
    /** Internal query to resolve the "openTimePeriodList" to-many relationship of Item. */
    public synchronized List<OpenTimePeriod> _queryItem_OpenTimePeriodList(long itemId) {
        if (item_OpenTimePeriodListQuery == null) {
            QueryBuilder<OpenTimePeriod> queryBuilder = queryBuilder();
            // This single condition is parameter 0 of the compiled query, which is what
            // setParameter(0, ...) replaces later.
            queryBuilder.where(Properties.ItemId.eq(itemId));
            item_OpenTimePeriodListQuery = queryBuilder.build();
        } else {
            // E.g. the first call with 7 builds the query, and a later call with 9 sets parameter
            // 0 to 9 and runs the same compiled query.
            item_OpenTimePeriodListQuery.setParameter(0, itemId);
        }
        // Runs the query now and returns every period whose item_id equals itemId; the result is
        // empty when there are none.
        return item_OpenTimePeriodListQuery.list();
    }
    
}
