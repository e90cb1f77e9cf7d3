/*
 * Maps Page objects to the six-column page table. Only id is NOT NULL, so each text field is bound
 * only when non-null and mapped from SQL NULL back to null when read. The column order is kept in
 * step across the Properties ordinals, createTable, the 1-based bindValues parameters and the
 * readEntity offsets. It defines no relation queries and no attachEntity override.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "page".
 */
public class PageDao extends AbstractDao<Page, Long> {

    public static final String TABLENAME = "page";

    /**
     * Properties of entity Page.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position. Slug through images take positions 1 to 5,
         * matching createTable and the readEntity offsets.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Slug = new Property(1, String.class, "slug", false, "slug");
        public final static Property Lang = new Property(2, String.class, "lang", false, "lang");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Content = new Property(4, String.class, "content", false, "content");
        public final static Property Images = new Property(5, String.class, "images", false, "images");
    };

    public PageDao(DaoConfig config) {
        super(config);
    }

    public PageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except id is nullable TEXT, so the table has no unique or foreign-key rule
        // on slug or lang.
        db.execSQL("CREATE TABLE " + constraint + "'page' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'slug' TEXT," + // 1: slug
                "'lang' TEXT," + // 2: lang
                "'name' TEXT," + // 3: name
                "'content' TEXT," + // 4: content
                "'images' TEXT);"); // 5: images
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'page'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Page entity) {
        // Clearing is required because each text column is bound only when non-null. Without it, a
        // null field would reuse the value from the last row bound to this statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String slug = entity.getSlug();
        // Column positions 1 to 5 map to parameters 2 to 6. For example, slug at position 1 binds
        // at index 2.
        if (slug != null) {
            stmt.bindString(2, slug);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(3, lang);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(6, images);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Page readEntity(Cursor cursor, int offset) {
        // Each text column is checked with isNull so SQL NULL becomes a null field.
        Page entity = new Page( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // slug
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lang
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // images
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Page entity, int offset) {
        // Updates an existing Page in place from the row at offset and writes every field,
        // including the nulls.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSlug(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLang(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImages(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Page entity, long rowId) {
        // id is INTEGER PRIMARY KEY, the SQLite rowid, so the rowid from the insert becomes the
        // entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Page entity) {
        // Returns null only for a null entity; any Page, even one not yet saved, yields its id,
        // which defaults to 0.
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
