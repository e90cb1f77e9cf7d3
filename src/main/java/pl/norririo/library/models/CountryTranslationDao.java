/*
 * greenDAO mapping for CountryTranslation with no primary key. The key type is Void, so readKey,
 * getKey and updateKeyAfterInsert give null, and rows cannot be loaded or refreshed by key. The
 * unique (id, lang) index keeps rows distinct instead. A plain insert of an existing pair fails
 * with a constraint violation, while an INSERT OR REPLACE, as DatabaseHelper uses, replaces the
 * old row.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "country_translation".
 */
public class CountryTranslationDao extends AbstractDao<CountryTranslation, Void> {

    public static final String TABLENAME = "country_translation";

    /**
     * Properties of entity CountryTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * false: id is not a primary key here, which matches the Void key type and the schema.
         */
        public final static Property Id = new Property(0, long.class, "id", false, "id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "lang");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
    };

    public CountryTranslationDao(DaoConfig config) {
        super(config);
    }

    public CountryTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No PRIMARY KEY is declared, so only SQLite's hidden rowid tells rows apart inside the
        // table.
        db.execSQL("CREATE TABLE " + constraint + "'country_translation' (" + //
                "'id' INTEGER NOT NULL ," + // 0: id
                "'lang' TEXT," + // 1: lang
                "'name' TEXT);"); // 2: name
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_country_translation_id_lang ON country_translation" +
                " (id,lang);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'country_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CountryTranslation entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        // An unbound parameter stays NULL after clearBindings, so a null lang or name is stored as
        // SQL NULL.
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(2, lang);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CountryTranslation readEntity(Cursor cursor, int offset) {
        // Columns start at offset: id at 0, then the nullable lang and name, which stay null when
        // the column is NULL.
        CountryTranslation entity = new CountryTranslation( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lang
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CountryTranslation entity, int offset) {
        // Fills an existing object with the same layout as the constructor-based read.
        entity.setId(cursor.getLong(offset + 0));
        entity.setLang(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(CountryTranslation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(CountryTranslation entity) {
        // Every entity gives a null key, so key-based operations cannot pick out one row of this
        // table.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
