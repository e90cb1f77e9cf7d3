/*
 * greenDAO mapping between City objects and the city table. createTable and dropTable handle the
 * schema, and bindValues writes an entity into a compiled statement by column position. The read
 * methods take columns from a starting offset, so they also work when city columns follow another
 * table's in a joined cursor. Because id is an INTEGER PRIMARY KEY, it is SQLite's rowid and
 * serves as the Long key.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "city".
 */
public class CityDao extends AbstractDao<City, Long> {

    public static final String TABLENAME = "city";

    /**
     * Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the column order in createTable, bindValues and the cursor
         * offsets; true marks id as the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property RegionId = new Property(1, long.class, "regionId", false, "region_id");
    };

    public CityDao(DaoConfig config) {
        super(config);
    }

    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, instead of
        // throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'city' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'region_id' INTEGER NOT NULL );"); // 1: regionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'city'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, City entity) {
        stmt.clearBindings();
        // Statement indexes are 1-based (id at 1, region_id at 2), while Property ordinals and
        // cursor offsets are 0-based.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getRegionId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public City readEntity(Cursor cursor, int offset) {
        City entity = new City( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1) // regionId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        // Overwrites an existing object in place, using the same column layout as the
        // constructor-based readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setRegionId(cursor.getLong(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(City entity, long rowId) {
        // The id column is SQLite's rowid, so rowId here equals the id that was bound.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(City entity) {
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
        // Allows updates, which find the row by the id key.
        return true;
    }

}
