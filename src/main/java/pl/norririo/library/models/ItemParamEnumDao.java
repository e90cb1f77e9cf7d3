/*
 * Maps ItemParamEnum entities to the one-column item_param_enum table, whose id is the primary
 * key, through greenDAO's AbstractDao. Writing binds the id, and reading builds an entity from it.
 * After an insert, the row id is written back into the entity. No session is stored or attached,
 * since the entity has no relations to resolve.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "item_param_enum".
 */
public class ItemParamEnumDao extends AbstractDao<ItemParamEnum, Long> {

    public static final String TABLENAME = "item_param_enum";

    /**
     * Properties of entity ItemParamEnum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The table's only column, which also serves as the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
    };

    public ItemParamEnumDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; this DAO keeps no reference to it.
     */
    public ItemParamEnumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'item_param_enum' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_param_enum'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemParamEnum entity) {
        stmt.clearBindings();
        // The primitive id is always bound, so the row keeps exactly the entity's id, and a
        // repeated id is rejected by the primary key.
        stmt.bindLong(1, entity.getId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the single column, read at the given offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemParamEnum readEntity(Cursor cursor, int offset) {
        ItemParamEnum entity = new ItemParamEnum( //
            cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemParamEnum entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemParamEnum entity, long rowId) {
        // Copies the insert's row id into the entity; for this integer primary key it equals the
        // bound id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ItemParamEnum entity) {
        // Returns null for a null entity rather than throwing.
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
