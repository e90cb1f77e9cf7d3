/*
 * Maps ItemHasCategory rows to and from the item_has_category table through greenDAO's
 * AbstractDao, and creates or drops that table together with its unique (item_id, category_id)
 * index. The table has no primary key, so the key type is Void and every key hook returns null;
 * rows are told apart only by their two ids. bindValues and readEntity use the same column order.
 * Entities that are read or inserted receive the session, which their getItem needs. A cached,
 * parameterised query lists the links of one category.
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
 * DAO for table "item_has_category".
 */
public class ItemHasCategoryDao extends AbstractDao<ItemHasCategory, Void> {

    public static final String TABLENAME = "item_has_category";

    /**
     * Properties of entity ItemHasCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each property's ordinal is its column position: readEntity reads it at offset + ordinal,
         * and bindValues binds it at ordinal + 1.
         */
        public final static Property ItemId = new Property(0, long.class, "itemId", false, "item_id");
        public final static Property CategoryId = new Property(1, long.class, "categoryId", false, "category_id");
    };

    /**
     * Handed to every attached entity. It stays null when the one-argument constructor is used,
     * and entities from such a DAO then throw on their first getItem call.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first category lookup and reused afterwards; this DAO's monitor guards
     * its creation.
     */
    private Query<ItemHasCategory> itemCategory_ItemHasCategoryListQuery;

    public ItemHasCategoryDao(DaoConfig config) {
        super(config);
    }

    public ItemHasCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix also applies to the index. With ifNotExists true, a repeated call does
        // nothing; with false, it fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index makes SQLite reject a second row with the same item_id and category_id
        // pair, for example inserting (3, 8) twice.
        db.execSQL("CREATE TABLE " + constraint + "'item_has_category' (" + //
                "'item_id' INTEGER NOT NULL ," + // 0: itemId
                "'category_id' INTEGER NOT NULL );"); // 1: categoryId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_item_has_category_item_id_category_id ON item_has_category" +
                " (item_id,category_id);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes the table's unique index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_has_category'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemHasCategory entity) {
        // The statement is reused, so it is cleared before the two ids are bound to parameters 1
        // and 2.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemId());
        stmt.bindLong(2, entity.getCategoryId());
    }

    @Override
    protected void attachEntity(ItemHasCategory entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs to resolve its Item relation.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the key is always null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ItemHasCategory readEntity(Cursor cursor, int offset) {
        // The offset lets the two columns start anywhere in the cursor row.
        ItemHasCategory entity = new ItemHasCategory( //
            cursor.getLong(offset + 0), // itemId
            cursor.getLong(offset + 1) // categoryId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemHasCategory entity, int offset) {
        entity.setItemId(cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.getLong(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ItemHasCategory entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(ItemHasCategory entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "itemHasCategoryList" to-many relationship of ItemCategory. */
    public List<ItemHasCategory> _queryItemCategory_ItemHasCategoryList(long categoryId) {
        synchronized (this) {
            // Builds the query only once, with a placeholder value that each call replaces. The
            // lock keeps two threads from building it at the same time.
            if (itemCategory_ItemHasCategoryListQuery == null) {
                QueryBuilder<ItemHasCategory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CategoryId.eq(null));
                itemCategory_ItemHasCategoryListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting parameter 0 here cannot
        // change the value another thread is using.
        Query<ItemHasCategory> query = itemCategory_ItemHasCategoryListQuery.forCurrentThread();
        query.setParameter(0, categoryId);
        // Returns an empty list when the category has no links.
        return query.list();
    }

}
