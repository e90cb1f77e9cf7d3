/*
 * Maps Event objects to rows of the "event" table through greenDAO's AbstractDao, which calls
 * bindValues when writing and the readEntity methods when turning cursor rows back into objects.
 * The table has no primary key, so the key type is Void and every key hook returns null. Rows are
 * kept distinct only by a unique index over item_id and date_start. The session given to the
 * second constructor is stored and handed to each entity on attach, so entities can reach other
 * DAOs later.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "event".
 */
public class EventDao extends AbstractDao<Event, Void> {

    public static final String TABLENAME = "event";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must match both the CREATE TABLE column order and the cursor offsets in
         * readEntity. ItemId and Renew are primitives and their columns are NOT NULL; the other
         * three may hold NULL.
         */
        public final static Property ItemId = new Property(0, long.class, "itemId", false, "item_id");
        public final static Property DateStart = new Property(1, String.class, "dateStart", false, "date_start");
        public final static Property DateEnd = new Property(2, String.class, "dateEnd", false, "date_end");
        public final static Property ObjectId = new Property(3, Long.class, "objectId", false, "object_id");
        public final static Property Renew = new Property(4, int.class, "renew", false, "renew");
    };

    /**
     * Null when the one-argument constructor was used, in which case attached entities receive a
     * null session.
     */
    private DaoSession daoSession;

    public EventDao(DaoConfig config) {
        super(config);
    }

    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on the index too, so ifNotExists true makes the whole call
        // repeatable; with false, a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'event' (" + //
                "'item_id' INTEGER NOT NULL ," + // 0: itemId
                "'date_start' TEXT," + // 1: dateStart
                "'date_end' TEXT," + // 2: dateEnd
                "'object_id' INTEGER," + // 3: objectId
                "'renew' INTEGER NOT NULL );"); // 4: renew
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_event_item_id_date_start ON event" +
                " (item_id,date_start);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'event'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Event entity) {
        // The statement is reused between rows, so old bindings are cleared first; a null field is
        // then left unbound and stored as NULL. Bind positions are 1-based, one above the property
        // ordinal.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemId());
 
        String dateStart = entity.getDateStart();
        if (dateStart != null) {
            stmt.bindString(2, dateStart);
        }
 
        String dateEnd = entity.getDateEnd();
        if (dateEnd != null) {
            stmt.bindString(3, dateEnd);
        }
 
        Long objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindLong(4, objectId);
        }
        stmt.bindLong(5, entity.getRenew());
    }

    @Override
    protected void attachEntity(Event entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Void key, so nothing is read from the row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor. Nullable columns are checked
        // with isNull so that SQL NULL becomes Java null.
        Event entity = new Event( //
            cursor.getLong(offset + 0), // itemId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dateStart
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dateEnd
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // objectId
            cursor.getInt(offset + 4) // renew
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        entity.setItemId(cursor.getLong(offset + 0));
        entity.setDateStart(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateEnd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setObjectId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRenew(cursor.getInt(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Event entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(Event entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
