/*
 * Maps ItemHasItemParamFloat rows to the item_has_item_param_float table through greenDAO's
 * AbstractDao. It creates and drops the table along with its unique (item_id, item_param_id)
 * index. It binds entity fields into insert and update statements and rebuilds entities from
 * cursor rows in the same column order. The table has no primary key, so the key type is Void and
 * the key hooks return null. Attached entities receive the session for their ItemParam lookup, and
 * a cached query lists all float values of one item.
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
 * DAO for table "item_has_item_param_float".
 */
public class ItemHasItemParamFloatDao extends AbstractDao<ItemHasItemParamFloat, Void> {

    public static final String TABLENAME = "item_has_item_param_float";

    /**
     * Properties of entity ItemHasItemParamFloat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the column order: readEntity reads a property at offset + ordinal, and
         * bindValues binds it at ordinal + 1.
         */
        public final static Property ItemId = new Property(0, long.class, "itemId", false, "item_id");
        public final static Property ItemParamId = new Property(1, long.class, "itemParamId", false, "item_param_id");
        public final static Property Value = new Property(2, Double.class, "value", false, "value");
    };

    /**
     * Null when the one-argument constructor was used; entities attached by such a DAO then throw
     * on their first getItemParam call.
     */
    private DaoSession daoSession;

    /**
     * Lazily built query shared by every item lookup; this DAO's monitor guards its creation.
     */
    private Query<ItemHasItemParamFloat> item_ItemHasItemParamFloatListQuery;

    public ItemHasItemParamFloatDao(DaoConfig config) {
        super(config);
    }

    public ItemHasItemParamFloatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The value column is a nullable REAL. The unique index lets each item hold at most one
        // float value per parameter, so inserting (2, 5, 1.5) and then (2, 5, 3.0) fails on the
        // second row.
        db.execSQL("CREATE TABLE " + constraint + "'item_has_item_param_float' (" + //
                "'item_id' INTEGER NOT NULL ," + // 0: itemId
                "'item_param_id' INTEGER NOT NULL ," + // 1: itemParamId
                "'value' REAL);"); // 2: value
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_item_has_item_param_float_item_id_item_param_id ON item_has_item_param_float" +
                " (item_id,item_param_id);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes the table's index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_has_item_param_float'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemHasItemParamFloat entity) {
        // Clearing first matters because a null value is simply not bound. Without it, the reused
        // statement would keep the previous entity's value in parameter 3.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemId());
        stmt.bindLong(2, entity.getItemParamId());
 
        Double value = entity.getValue();
        if (value != null) {
            stmt.bindDouble(3, value);
        }
    }

    @Override
    protected void attachEntity(ItemHasItemParamFloat entity) {
        super.attachEntity(entity);
        // Lets the entity resolve its ItemParam through this session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ItemHasItemParamFloat readEntity(Cursor cursor, int offset) {
        // isNull is checked before getDouble so that a NULL column comes back as null rather than
        // 0.0.
        ItemHasItemParamFloat entity = new ItemHasItemParamFloat( //
            cursor.getLong(offset + 0), // itemId
            cursor.getLong(offset + 1), // itemParamId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2) // value
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemHasItemParamFloat entity, int offset) {
        entity.setItemId(cursor.getLong(offset + 0));
        entity.setItemParamId(cursor.getLong(offset + 1));
        // The same null check, applied to an existing entity instead of a new one.
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ItemHasItemParamFloat entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(ItemHasItemParamFloat entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "itemHasItemParamFloatList" to-many relationship of Item. */
    public List<ItemHasItemParamFloat> _queryItem_ItemHasItemParamFloatList(long itemId) {
        synchronized (this) {
            // Built once with a placeholder; the real item id is set on each call.
            if (item_ItemHasItemParamFloatListQuery == null) {
                QueryBuilder<ItemHasItemParamFloat> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ItemId.eq(null));
                item_ItemHasItemParamFloatListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so setting parameter 0 here does not race with other
        // threads.
        Query<ItemHasItemParamFloat> query = item_ItemHasItemParamFloatListQuery.forCurrentThread();
        query.setParameter(0, itemId);
        // Returns an empty list when the item has no float values.
        return query.list();
    }

}
