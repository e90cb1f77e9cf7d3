/*
 * Maps FilterItem join rows to the "filter_item" table, which has only the two id columns and no
 * primary key. A unique index over (filter_id, item_id) keeps each link once. Because the key type
 * is Void, readKey, getKey and updateKeyAfterInsert all return null, and nothing is looked up by
 * key. attachEntity passes the session so each FilterItem can later load its Item.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "filter_item".
 */
public class FilterItemDao extends AbstractDao<FilterItem, Void> {

    public static final String TABLENAME = "filter_item";

    /**
     * Properties of entity FilterItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property FilterId = new Property(0, long.class, "filterId", false, "filter_id");
        public final static Property ItemId = new Property(1, long.class, "itemId", false, "item_id");
    };

    private DaoSession daoSession;

    public FilterItemDao(DaoConfig config) {
        super(config);
    }

    public FilterItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Applied to both the table and the index, so ifNotExists true makes the call repeatable.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'filter_item' (" + //
                "'filter_id' INTEGER NOT NULL ," + // 0: filterId
                "'item_id' INTEGER NOT NULL );"); // 1: itemId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_filter_item_filter_id_item_id ON filter_item" +
                " (filter_id,item_id);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'filter_item'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FilterItem entity) {
        // Both fields are primitives and always bound, so nothing is ever left NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFilterId());
        stmt.bindLong(2, entity.getItemId());
    }

    @Override
    protected void attachEntity(FilterItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public FilterItem readEntity(Cursor cursor, int offset) {
        // Columns are read at offset and offset + 1, matching the ordinals in Properties.
        FilterItem entity = new FilterItem( //
            cursor.getLong(offset + 0), // filterId
            cursor.getLong(offset + 1) // itemId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FilterItem entity, int offset) {
        entity.setFilterId(cursor.getLong(offset + 0));
        entity.setItemId(cursor.getLong(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(FilterItem entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(FilterItem entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
