/*
 * Maps Planer objects to the single-column planer table through greenDAO's AbstractDao, which
 * calls these hooks: bindValues on writes, readKey and readEntity on cursor reads, and
 * updateKeyAfterInsert after inserts. Because item_id is the primary key, an item id can appear in
 * the table at most once. The two-argument constructor keeps the session so attachEntity can hand
 * it to each Planer, which Planer.getItem needs. A DAO built with the one-argument constructor
 * hands each Planer a null session instead.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "planer".
 */
public class PlanerDao extends AbstractDao<Planer, Long> {

    public static final String TABLENAME = "planer";

    /**
     * Properties of entity Planer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches the column position used by bindValues (bind index 1) and readEntity
         * (offset + 0), and the true flag marks it as the primary key.
         */
        public final static Property ItemId = new Property(0, long.class, "itemId", true, "item_id");
    };

    /**
     * Set only by the two-argument constructor and passed on to every attached Planer.
     */
    private DaoSession daoSession;

    public PlanerDao(DaoConfig config) {
        super(config);
    }

    public PlanerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'planer' (...), so
        // calling it on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'planer' (" + //
                "'item_id' INTEGER PRIMARY KEY NOT NULL );"); // 0: itemId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'planer'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Planer entity) {
        stmt.clearBindings();
        // SQLite bind indexes start at 1, so column 0 is bound at index 1. Clearing first drops
        // values left from the statement's previous use.
        stmt.bindLong(1, entity.getItemId());
    }

    @Override
    protected void attachEntity(Planer entity) {
        super.attachEntity(entity);
        // The superclass attaches first, then the session is set, so getItem works on any Planer
        // that this DAO has loaded or inserted.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column reads are relative to offset, so the key sits at offset + 0, the same position
        // readEntity uses.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Planer readEntity(Cursor cursor, int offset) {
        Planer entity = new Planer( //
            cursor.getLong(offset + 0) // itemId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Planer entity, int offset) {
        entity.setItemId(cursor.getLong(offset + 0));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Planer entity, long rowId) {
        // The SQLite row id from the insert becomes itemId, since an INTEGER PRIMARY KEY column is
        // the row id in SQLite.
        entity.setItemId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Planer entity) {
        // Returns null for a null entity instead of throwing. Otherwise the key is boxed from the
        // primitive itemId, so it is never null for a real entity.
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
