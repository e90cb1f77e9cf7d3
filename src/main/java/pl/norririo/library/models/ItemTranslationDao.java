/*
 * Stores and loads ItemTranslation rows in a five-column SQLite table through greenDAO's
 * AbstractDao. It also provides the query behind an item's translation list. The Properties
 * ordinals set the column order: id, item_id, lang, name, description. createTable, bindValues and
 * both readEntity methods must follow that order. The list query is compiled once per DAO and then
 * run through a per-thread copy, with the item id bound as parameter 0.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "item_translation".
 */
public class ItemTranslationDao extends AbstractDao<ItemTranslation, Long> {

    public static final String TABLENAME = "item_translation";

    /**
     * Properties of entity ItemTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal 0 to 4 is the cursor offset read in readEntity and one less than the index
         * bound in bindValues; reorder them only together with the DDL.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property ItemId = new Property(1, long.class, "itemId", false, "item_id");
        public final static Property Lang = new Property(2, String.class, "lang", false, "lang");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Description = new Property(4, String.class, "description", false, "description");
    };

    /**
     * Built by the first _queryItem_ItemTranslationList call and kept for every later call on this
     * DAO.
     */
    private Query<ItemTranslation> item_ItemTranslationListQuery;

    public ItemTranslationDao(DaoConfig config) {
        super(config);
    }

    public ItemTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the two ids are NOT NULL; lang, name and description accept NULL, matching their
        // String fields.
        db.execSQL("CREATE TABLE " + constraint + "'item_translation' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'item_id' INTEGER NOT NULL ," + // 1: itemId
                "'lang' TEXT," + // 2: lang
                "'name' TEXT," + // 3: name
                "'description' TEXT);"); // 4: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemTranslation entity) {
        // Clearing is needed because each nullable string is bound only when non-null; an unbound
        // slot must read as NULL rather than an earlier entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getItemId());
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(3, lang);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemTranslation readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull, so NULL in the row becomes null in the
        // object.
        ItemTranslation entity = new ItemTranslation( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lang
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // description
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemTranslation entity, int offset) {
        // Writes all five fields into an existing instance from the same offsets the creating
        // readEntity uses.
        entity.setId(cursor.getLong(offset + 0));
        entity.setItemId(cursor.getLong(offset + 1));
        entity.setLang(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemTranslation entity, long rowId) {
        // id is an INTEGER PRIMARY KEY and thus the row id; an insert returning 14 sets id 14.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ItemTranslation entity) {
        // A null entity gives a null key; otherwise the primitive id is boxed, and it is 0 if
        // never set.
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
    
    /** Internal query to resolve the "itemTranslationList" to-many relationship of Item. */
    public List<ItemTranslation> _queryItem_ItemTranslationList(long itemId) {
        synchronized (this) {
            // Creation is locked so that concurrent first callers cannot each build and assign the
            // shared query.
            if (item_ItemTranslationListQuery == null) {
                QueryBuilder<ItemTranslation> queryBuilder = queryBuilder();
                // eq(null) leaves parameter 0 as a placeholder that every call fills with the item
                // id.
                queryBuilder.where(Properties.ItemId.eq(null));
                item_ItemTranslationListQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps this call's parameter separate from other threads. Example:
        // itemId 2 returns all item_translation rows with item_id 2, in no order set here.
        Query<ItemTranslation> query = item_ItemTranslationListQuery.forCurrentThread();
        query.setParameter(0, itemId);
        return query.list();
    }

}
