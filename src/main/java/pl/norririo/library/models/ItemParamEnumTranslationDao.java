/*
 * Maps ItemParamEnumTranslation objects to and from a one-column SQLite table through greenDAO's
 * AbstractDao. The table must exist, via createTable, before the base class reads or writes rows.
 * When writing, the base class calls bindValues; when reading, it calls readKey or readEntity, all
 * using column position 0 for id. After an insert, updateKeyAfterInsert copies SQLite's row id
 * back into the entity so later updates and deletes find the same row.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "item_param_enum_translation".
 */
public class ItemParamEnumTranslationDao extends AbstractDao<ItemParamEnumTranslation, Long> {

    public static final String TABLENAME = "item_param_enum_translation";

    /**
     * Properties of entity ItemParamEnumTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name;
         * ordinal 0 matches offset + 0 in the read methods and bind index 1.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
    };

    public ItemParamEnumTranslationDao(DaoConfig config) {
        super(config);
    }

    public ItemParamEnumTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // 'item_param_enum_translation' (...), so a repeated call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'item_param_enum_translation' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_param_enum_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemParamEnumTranslation entity) {
        // Clearing first drops values left by a previously bound entity, because the base class
        // may reuse one compiled statement; bind index 1 is column 0.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemParamEnumTranslation readEntity(Cursor cursor, int offset) {
        ItemParamEnumTranslation entity = new ItemParamEnumTranslation( //
            cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemParamEnumTranslation entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemParamEnumTranslation entity, long rowId) {
        // Because id is an INTEGER PRIMARY KEY it is SQLite's row id, so an insert returning rowId
        // 12 leaves the entity with id 12.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ItemParamEnumTranslation entity) {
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
