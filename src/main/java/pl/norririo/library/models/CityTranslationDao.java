/*
 * greenDAO mapping for CityTranslation rows, built like CityDao but with two nullable text
 * columns. The row's own id is the primary key, and city_id links the row to a city. Unlike
 * country_translation, the table has no unique index on city and language. Every read and write
 * uses the column positions 0 to 3 declared in Properties.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "city_translation".
 */
public class CityTranslationDao extends AbstractDao<CityTranslation, Long> {

    public static final String TABLENAME = "city_translation";

    /**
     * Properties of entity CityTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must match the createTable column order, the 1-based bind indexes minus
         * one and the cursor offsets.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property CityId = new Property(1, long.class, "cityId", false, "city_id");
        public final static Property Lang = new Property(2, String.class, "lang", false, "lang");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
    };

    public CityTranslationDao(DaoConfig config) {
        super(config);
    }

    public CityTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // lang and name have no NOT NULL, so a translation may lack either.
        db.execSQL("CREATE TABLE " + constraint + "'city_translation' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'city_id' INTEGER NOT NULL ," + // 1: cityId
                "'lang' TEXT," + // 2: lang
                "'name' TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'city_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CityTranslation entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCityId());
 
        // Skipping the bind leaves the parameter NULL after clearBindings, so a null string is
        // stored as SQL NULL, not as the text "null".
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(3, lang);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CityTranslation readEntity(Cursor cursor, int offset) {
        // The isNull checks turn SQL NULL into Java null: a row (5, 2, NULL, 'X') gives lang null
        // and name "X".
        CityTranslation entity = new CityTranslation( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // cityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lang
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CityTranslation entity, int offset) {
        // Refreshes an existing object in place with the same column layout as the
        // constructor-based read.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCityId(cursor.getLong(offset + 1));
        entity.setLang(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CityTranslation entity, long rowId) {
        // id is SQLite's rowid here, so rowId equals the id that was bound.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CityTranslation entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Updates find their row by id.
        return true;
    }

}
