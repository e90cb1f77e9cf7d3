/*
 * Maps ItemParam rows to the item_param table, keyed by the long id column, through greenDAO's
 * AbstractDao. bindValues writes the five columns in order and skips a null type, group id or unit
 * so those stay SQL NULL; readEntity reverses this with isNull checks. After an insert, the row id
 * is copied back into the entity, and loaded or inserted entities receive the session. The link
 * entities' getItemParam methods load ItemParam rows through this DAO by id.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "item_param".
 */
public class ItemParamDao extends AbstractDao<ItemParam, Long> {

    public static final String TABLENAME = "item_param";

    /**
     * Properties of entity ItemParam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key, marked by the true flag. Ordinals give the column positions used
         * for readEntity offsets and bind indexes.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Type = new Property(1, String.class, "type", false, "type");
        public final static Property ItemParamGroupId = new Property(2, Long.class, "itemParamGroupId", false, "item_param_group_id");
        /**
         * hidden is a primitive int in a NOT NULL column, so it is always bound and read without a
         * null check.
         */
        public final static Property Hidden = new Property(3, int.class, "hidden", false, "hidden");
        public final static Property Unit = new Property(4, String.class, "unit", false, "unit");
    };

    /**
     * Null when the one-argument constructor is used, and then null is what attached entities
     * receive.
     */
    private DaoSession daoSession;

    public ItemParamDao(DaoConfig config) {
        super(config);
    }

    public ItemParamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // type, item_param_group_id and unit may be NULL, while id and hidden may not. No index
        // beyond the primary key is created.
        db.execSQL("CREATE TABLE " + constraint + "'item_param' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'type' TEXT," + // 1: type
                "'item_param_group_id' INTEGER," + // 2: itemParamGroupId
                "'hidden' INTEGER NOT NULL ," + // 3: hidden
                "'unit' TEXT);"); // 4: unit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_param'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemParam entity) {
        stmt.clearBindings();
        // id is a primitive long, so it is always bound. The row therefore takes the entity's own
        // id (0 if it was never set) instead of one chosen by SQLite, and reusing an id makes the
        // insert fail on the primary key.
        stmt.bindLong(1, entity.getId());
 
        String type = entity.getType();
        // Null fields are skipped; because the bindings were just cleared, they are stored as
        // NULL.
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        Long itemParamGroupId = entity.getItemParamGroupId();
        if (itemParamGroupId != null) {
            stmt.bindLong(3, itemParamGroupId);
        }
        stmt.bindLong(4, entity.getHidden());
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(5, unit);
        }
    }

    @Override
    protected void attachEntity(ItemParam entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, read at the given offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemParam readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first; for itemParamGroupId, this keeps NULL
        // from becoming 0.
        ItemParam entity = new ItemParam( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // itemParamGroupId
            cursor.getInt(offset + 3), // hidden
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // unit
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemParam entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemParamGroupId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setHidden(cursor.getInt(offset + 3));
        entity.setUnit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemParam entity, long rowId) {
        // The row id returned by the insert is stored as the entity's id and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ItemParam entity) {
        // A null entity yields a null key instead of throwing.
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

}
