/*
 * Reads and writes ItemCategoryTranslation rows in a four-column table keyed by id, and lists the
 * translations belonging to one item category. Writes go through bindValues, which leaves null
 * strings unbound so they are stored as NULL. Reads go through readKey and the two readEntity
 * forms, which turn NULL columns back into null. The list method filters on item_category_id with
 * a query it builds once and reuses.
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
 * DAO for table "item_category_translation".
 */
public class ItemCategoryTranslationDao extends AbstractDao<ItemCategoryTranslation, Long> {

    public static final String TABLENAME = "item_category_translation";

    /**
     * Properties of entity ItemCategoryTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        /**
         * Ordinals 0 to 3 match both the column order in createTable and the cursor offsets, and
         * each bind index is its ordinal plus one.
         */
        public final static Property ItemCategoryId = new Property(1, long.class, "itemCategoryId", false, "item_category_id");
        public final static Property Lang = new Property(2, String.class, "lang", false, "lang");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
    };

    /**
     * Built lazily and shared, guarded by this DAO's lock inside the list method.
     */
    private Query<ItemCategoryTranslation> itemCategory_ItemCategoryTranslationListQuery;

    public ItemCategoryTranslationDao(DaoConfig config) {
        super(config);
    }

    public ItemCategoryTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Only the table is created here, and item_category_id gets no index or foreign key
        // constraint.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'item_category_translation' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'item_category_id' INTEGER NOT NULL ," + // 1: itemCategoryId
                "'lang' TEXT," + // 2: lang
                "'name' TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_category_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemCategoryTranslation entity) {
        // Clearing first matters because null fields are skipped below. Without it, a value bound
        // for the previous entity on this statement would stay in place.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getItemCategoryId());
 
        String lang = entity.getLang();
        // A null lang leaves index 3 unbound, which after clearBindings stores NULL. name at index
        // 4 is handled the same way.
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
        // Reads the id at the entity's starting offset, where offset is the cursor column at which
        // this entity's columns begin.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemCategoryTranslation readEntity(Cursor cursor, int offset) {
        // The nullable text columns are checked with isNull so that NULL stays null. The two ids
        // come from NOT NULL columns and are read directly.
        ItemCategoryTranslation entity = new ItemCategoryTranslation( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // itemCategoryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lang
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemCategoryTranslation entity, int offset) {
        // Refills an existing object in place, using the same offsets and null handling as the
        // form that builds a new object.
        entity.setId(cursor.getLong(offset + 0));
        entity.setItemCategoryId(cursor.getLong(offset + 1));
        entity.setLang(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemCategoryTranslation entity, long rowId) {
        // The new row id is copied into id, since id is the INTEGER PRIMARY KEY and so equals
        // SQLite's row id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ItemCategoryTranslation entity) {
        // A null entity gives a null key. Otherwise the primitive id is boxed, giving 0 if it was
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
    
    /** Internal query to resolve the "itemCategoryTranslationList" to-many relationship of ItemCategory. */
    public List<ItemCategoryTranslation> _queryItemCategory_ItemCategoryTranslationList(long itemCategoryId) {
        // Locking on the DAO ensures that concurrent first calls create the shared query only
        // once.
        synchronized (this) {
            if (itemCategory_ItemCategoryTranslationListQuery == null) {
                QueryBuilder<ItemCategoryTranslation> queryBuilder = queryBuilder();
                // The eq condition becomes parameter 0, and its value is supplied on each call
                // rather than fixed here.
                queryBuilder.where(Properties.ItemCategoryId.eq(null));
                itemCategory_ItemCategoryTranslationListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so the parameter set next does not leak into other
        // threads' queries.
        Query<ItemCategoryTranslation> query = itemCategory_ItemCategoryTranslationListQuery.forCurrentThread();
        // Example: itemCategoryId 3 lists every translation row with item_category_id 3, in
        // whatever order SQLite returns them. An id with no rows gives an empty list.
        query.setParameter(0, itemCategoryId);
        return query.list();
    }

}
