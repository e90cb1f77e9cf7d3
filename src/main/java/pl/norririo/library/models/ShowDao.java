/*
 * Maps Show objects to the show table, which has just the id key column, through the bind, read
 * and post-insert hooks that greenDAO's AbstractDao invokes. Every hook uses the same single
 * column position. No session is stored, since Show has nothing to resolve lazily.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "show".
 */
public class ShowDao extends AbstractDao<Show, Long> {

    public static final String TABLENAME = "show";

    /**
     * Properties of entity Show.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 and the primary-key flag tie this property to the id column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
    };

    public ShowDao(DaoConfig config) {
        super(config);
    }

    public ShowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Passing ifNotExists false omits IF NOT EXISTS, so execSQL throws if show already exists.
        db.execSQL("CREATE TABLE " + constraint + "'show' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'show'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Show entity) {
        stmt.clearBindings();
        // Bindings are cleared because the statement is reused, and id is bound at index 1 because
        // SQLite counts from 1.
        stmt.bindLong(1, entity.getId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads relative to offset, so for offset 0 the key is column 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Show readEntity(Cursor cursor, int offset) {
        // Makes a new Show, while the overload below overwrites an existing one.
        Show entity = new Show( //
            cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Show entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Show entity, long rowId) {
        // SQLite's row id for the insert equals the INTEGER PRIMARY KEY, so it becomes the
        // entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Show entity) {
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
