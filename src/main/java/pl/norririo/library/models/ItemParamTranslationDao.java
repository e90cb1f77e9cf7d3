/*
 * Stores and loads ItemParamTranslation rows in a four-column SQLite table through greenDAO's
 * AbstractDao. It also supplies the query that resolves an item parameter's translation list.
 * Column order comes from the Properties ordinals: id, item_param_id, lang, name. createTable,
 * bindValues and both readEntity methods depend on that order. The list query is compiled once,
 * then executed through a thread-local copy with the item parameter id bound as parameter 0.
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
 * DAO for table "item_param_translation".
 */
public class ItemParamTranslationDao extends AbstractDao<ItemParamTranslation, Long> {

    public static final String TABLENAME = "item_param_translation";

    /**
     * Properties of entity ItemParamTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both the cursor offset used when reading and one less than the statement
         * index used when binding; keep all four in step with the DDL.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property ItemParamId = new Property(1, long.class, "itemParamId", false, "item_param_id");
        public final static Property Lang = new Property(2, String.class, "lang", false, "lang");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
    };

    /**
     * Null until the first call to _queryItemParam_ItemParamTranslationList, which compiles and
     * keeps it for later calls.
     */
    private Query<ItemParamTranslation> itemParam_ItemParamTranslationListQuery;

    public ItemParamTranslationDao(DaoConfig config) {
        super(config);
    }

    public ItemParamTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two ids are NOT NULL, matching their primitive long fields, while lang and name
        // allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "'item_param_translation' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'item_param_id' INTEGER NOT NULL ," + // 1: itemParamId
                "'lang' TEXT," + // 2: lang
                "'name' TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_param_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemParamTranslation entity) {
        // Without clearBindings, a null lang or name would keep the string bound for the previous
        // entity instead of becoming SQL NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getItemParamId());
 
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
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemParamTranslation readEntity(Cursor cursor, int offset) {
        // NULL columns are turned into null explicitly, mirroring the skipped binds in bindValues.
        ItemParamTranslation entity = new ItemParamTranslation( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // itemParamId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lang
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemParamTranslation entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setItemParamId(cursor.getLong(offset + 1));
        // Fills an existing object in place from the same positions the creating readEntity uses.
        entity.setLang(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemParamTranslation entity, long rowId) {
        // Because id is an INTEGER PRIMARY KEY, SQLite's row id is the key; a rowId of 21 sets id
        // to 21 and is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ItemParamTranslation entity) {
        // A null entity yields a null key; an entity whose id was never set yields 0, because the
        // field is a primitive long.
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
    
    /** Internal query to resolve the "itemParamTranslationList" to-many relationship of ItemParam. */
    public List<ItemParamTranslation> _queryItemParam_ItemParamTranslationList(long itemParamId) {
        synchronized (this) {
            // The lock covers only creation of the shared query, so two first callers cannot both
            // build and assign it.
            if (itemParam_ItemParamTranslationListQuery == null) {
                QueryBuilder<ItemParamTranslation> queryBuilder = queryBuilder();
                // eq(null) is a placeholder for parameter 0, which setParameter replaces on every
                // call.
                queryBuilder.where(Properties.ItemParamId.eq(null));
                itemParam_ItemParamTranslationListQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so binding itemParamId here cannot change another
        // thread's running query; for id 9 the result is every row with item_param_id 9.
        Query<ItemParamTranslation> query = itemParam_ItemParamTranslationListQuery.forCurrentThread();
        query.setParameter(0, itemParamId);
        return query.list();
    }

}
