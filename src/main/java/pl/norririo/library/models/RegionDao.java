/*
 * Maps Region objects to the two-column region table for greenDAO's AbstractDao, which calls
 * bindValues on writes, readKey and readEntity on cursor reads, and updateKeyAfterInsert after
 * inserts. Column order is fixed everywhere: id at position 0 and country_id at 1. No session is
 * kept, since Region has no relations to resolve.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "region".
 */
public class RegionDao extends AbstractDao<Region, Long> {

    public static final String TABLENAME = "region";

    /**
     * Properties of entity Region.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        /**
         * Ordinal 1 must match bind index 2 and cursor position offset + 1. The false flag means
         * this is not a key column.
         */
        public final static Property CountryId = new Property(1, long.class, "countryId", false, "country_id");
    };

    public RegionDao(DaoConfig config) {
        super(config);
    }

    public RegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are NOT NULL, matching the primitive long fields, so the readers never need
        // a null check.
        db.execSQL("CREATE TABLE " + constraint + "'region' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'country_id' INTEGER NOT NULL );"); // 1: countryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'region'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Region entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // Bind indexes are column positions plus one: id at 1 and country_id at 2.
        stmt.bindLong(2, entity.getCountryId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Region readEntity(Cursor cursor, int offset) {
        // For offset 3, id is read from column 3 and countryId from column 4.
        Region entity = new Region( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1) // countryId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Region entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setCountryId(cursor.getLong(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Region entity, long rowId) {
        // id is an INTEGER PRIMARY KEY, so the row id SQLite returns for the insert is the new id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Region entity) {
        // A null entity yields a null key. Otherwise the primitive id is boxed.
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
