/*
 * Maps ItemHasItemParamString rows to the item_has_item_param_string table through greenDAO's
 * AbstractDao. It creates and drops the table with its unique (item_id, item_param_id) index.
 * bindValues writes fields in column order, and both readEntity methods read them back in that
 * same order, turning NULL text into null. The table has no primary key, so the key type is Void
 * and all key hooks return null. Attached entities receive the session for their ItemParam lookup,
 * and a cached query returns the text values of one item.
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
 * DAO for table "item_has_item_param_string".
 */
public class ItemHasItemParamStringDao extends AbstractDao<ItemHasItemParamString, Void> {

    public static final String TABLENAME = "item_has_item_param_string";

    /**
     * Properties of entity ItemHasItemParamString.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are column positions: readEntity reads at offset + ordinal, and bindValues
         * binds at ordinal + 1.
         */
        public final static Property ItemId = new Property(0, long.class, "itemId", false, "item_id");
        public final static Property ItemParamId = new Property(1, long.class, "itemParamId", false, "item_param_id");
        public final static Property Value = new Property(2, String.class, "value", false, "value");
    };

    /**
     * Null when the one-argument constructor was used; attached entities then throw on their first
     * getItemParam call.
     */
    private DaoSession daoSession;

    /**
     * Lazily built query reused by every item lookup; this DAO's monitor guards its creation.
     */
    private Query<ItemHasItemParamString> item_ItemHasItemParamStringListQuery;

    public ItemHasItemParamStringDao(DaoConfig config) {
        super(config);
    }

    public ItemHasItemParamStringDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The value column is a nullable TEXT. The unique index keeps each item to one text value
        // per parameter, so a second row for the pair (2, 5) is rejected.
        db.execSQL("CREATE TABLE " + constraint + "'item_has_item_param_string' (" + //
                "'item_id' INTEGER NOT NULL ," + // 0: itemId
                "'item_param_id' INTEGER NOT NULL ," + // 1: itemParamId
                "'value' TEXT);"); // 2: value
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_item_has_item_param_string_item_id_item_param_id ON item_has_item_param_string" +
                " (item_id,item_param_id);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops the table's unique index along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_has_item_param_string'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemHasItemParamString entity) {
        // Clearing first is required because a null value is not bound; without it the reused
        // statement would carry the previous entity's text in parameter 3.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemId());
        stmt.bindLong(2, entity.getItemParamId());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected void attachEntity(ItemHasItemParamString entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs for getItemParam.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ItemHasItemParamString readEntity(Cursor cursor, int offset) {
        // isNull is checked before getString so that NULL text comes back as null.
        ItemHasItemParamString entity = new ItemHasItemParamString( //
            cursor.getLong(offset + 0), // itemId
            cursor.getLong(offset + 1), // itemParamId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemHasItemParamString entity, int offset) {
        entity.setItemId(cursor.getLong(offset + 0));
        entity.setItemParamId(cursor.getLong(offset + 1));
        // The same null check as readEntity, but it fills an existing entity.
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ItemHasItemParamString entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(ItemHasItemParamString entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "itemHasItemParamStringList" to-many relationship of Item. */
    public List<ItemHasItemParamString> _queryItem_ItemHasItemParamStringList(long itemId) {
        synchronized (this) {
            // Built once with a placeholder value; the item id is set per call.
            if (item_ItemHasItemParamStringListQuery == null) {
                QueryBuilder<ItemHasItemParamString> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ItemId.eq(null));
                item_ItemHasItemParamStringListQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so setting parameter 0 here cannot race with another
        // thread.
        Query<ItemHasItemParamString> query = item_ItemHasItemParamStringListQuery.forCurrentThread();
        query.setParameter(0, itemId);
        // Returns an empty list when the item has no text values.
        return query.list();
    }

}
