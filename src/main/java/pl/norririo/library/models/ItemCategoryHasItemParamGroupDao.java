/*
 * Maps ItemCategoryHasItemParamGroup objects to a one-column SQLite table whose id column is the
 * primary key, building on greenDAO's AbstractDao. The static createTable and dropTable methods
 * run schema SQL directly. The instance methods are callbacks the base class calls: bindValues
 * fills insert and update statements, readKey and both readEntity forms turn cursor rows into keys
 * and objects, and updateKeyAfterInsert and getKey tie the SQLite row id to the object's id.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "item_category_has_item_param_group".
 */
public class ItemCategoryHasItemParamGroupDao extends AbstractDao<ItemCategoryHasItemParamGroup, Long> {

    public static final String TABLENAME = "item_category_has_item_param_group";

    /**
     * Properties of entity ItemCategoryHasItemParamGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor offset + 0 and bind index 1, and the true flag marks id as the
         * primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
    };

    public ItemCategoryHasItemParamGroupDao(DaoConfig config) {
        super(config);
    }

    public ItemCategoryHasItemParamGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS, so running it against
        // an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'item_category_has_item_param_group' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_category_has_item_param_group'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemCategoryHasItemParamGroup entity) {
        stmt.clearBindings();
        // Bind indexes start at 1 while the Property ordinal starts at 0, so id goes to index 1.
        stmt.bindLong(1, entity.getId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position where this entity's columns begin, so offset + 0 is always
        // the id column.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemCategoryHasItemParamGroup readEntity(Cursor cursor, int offset) {
        ItemCategoryHasItemParamGroup entity = new ItemCategoryHasItemParamGroup( //
            cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemCategoryHasItemParamGroup entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemCategoryHasItemParamGroup entity, long rowId) {
        // Because id is declared INTEGER PRIMARY KEY, SQLite's row id and id are the same value,
        // and writing it back keeps the object in step with its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ItemCategoryHasItemParamGroup entity) {
        // A null entity gives a null key instead of throwing. Since id is a primitive, a non-null
        // entity always gives a key, which is 0 if id was never set.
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
