/*
 * Reads and writes ItemParamGroupTranslation rows of a four-column SQLite table through greenDAO's
 * AbstractDao. It also serves the query behind ItemParamGroup's translation list. The Properties
 * ordinals fix the column order: id, item_param_group_id, lang, name. The DDL, bindValues (1-based
 * indexes) and readEntity (offset-based) all follow that order. The relation query is built once
 * per DAO and then run through a per-thread copy, with the group id as its only parameter.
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
 * DAO for table "item_param_group_translation".
 */
public class ItemParamGroupTranslationDao extends AbstractDao<ItemParamGroupTranslation, Long> {

    public static final String TABLENAME = "item_param_group_translation";

    /**
     * Properties of entity ItemParamGroupTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the column positions read at offset + n and bound at index n + 1.
         * Changing one means changing the DDL, bindValues and both readEntity methods together.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property ItemParamGroupId = new Property(1, long.class, "itemParamGroupId", false, "item_param_group_id");
        public final static Property Lang = new Property(2, String.class, "lang", false, "lang");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
    };

    /**
     * Built on the first relation lookup and reused afterwards; creation is guarded by this DAO's
     * monitor.
     */
    private Query<ItemParamGroupTranslation> itemParamGroup_ItemParamGroupTranslationListQuery;

    public ItemParamGroupTranslationDao(DaoConfig config) {
        super(config);
    }

    public ItemParamGroupTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // lang and name are nullable TEXT, while both ids are NOT NULL, matching the Java field
        // types of String versus primitive long.
        db.execSQL("CREATE TABLE " + constraint + "'item_param_group_translation' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'item_param_group_id' INTEGER NOT NULL ," + // 1: itemParamGroupId
                "'lang' TEXT," + // 2: lang
                "'name' TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_param_group_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemParamGroupTranslation entity) {
        // Clearing before binding is what turns a skipped lang or name into SQL NULL; without it,
        // a reused statement would keep the previous entity's strings.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getItemParamGroupId());
 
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
    public ItemParamGroupTranslation readEntity(Cursor cursor, int offset) {
        // The isNull checks mirror bindValues, so a NULL lang or name column comes back as a Java
        // null.
        ItemParamGroupTranslation entity = new ItemParamGroupTranslation( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // itemParamGroupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lang
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemParamGroupTranslation entity, int offset) {
        // Overwrites every field of an existing instance from the same column positions, so a held
        // object matches its row again.
        entity.setId(cursor.getLong(offset + 0));
        entity.setItemParamGroupId(cursor.getLong(offset + 1));
        entity.setLang(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemParamGroupTranslation entity, long rowId) {
        // The id column is an INTEGER PRIMARY KEY, so SQLite's row id is the id; a returned rowId
        // of 8 becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ItemParamGroupTranslation entity) {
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
    
    /** Internal query to resolve the "itemParamGroupTranslationList" to-many relationship of ItemParamGroup. */
    public List<ItemParamGroupTranslation> _queryItemParamGroup_ItemParamGroupTranslationList(long itemParamGroupId) {
        synchronized (this) {
            // Only building the query is locked; without the lock, concurrent first callers could
            // each build one and race on the field.
            if (itemParamGroup_ItemParamGroupTranslationListQuery == null) {
                QueryBuilder<ItemParamGroupTranslation> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder, which every call replaces with a
                // real group id before running.
                queryBuilder.where(Properties.ItemParamGroupId.eq(null));
                itemParamGroup_ItemParamGroupTranslationListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own Query instance, so setting the parameter does
        // not disturb another thread. Example: itemParamGroupId 4 lists the rows whose
        // item_param_group_id is 4, in no order set here.
        Query<ItemParamGroupTranslation> query = itemParamGroup_ItemParamGroupTranslationListQuery.forCurrentThread();
        query.setParameter(0, itemParamGroupId);
        return query.list();
    }

}
