/*
 * Stores parent links between item categories in a two-column table that has no primary key, so
 * the key type is Void and every key method returns null. A unique index over both columns keeps
 * any category-parent pair from being stored twice. Besides the AbstractDao callbacks that bind
 * and read rows, it offers a lazily built, cached query that lists every link whose
 * item_category_id equals a given id.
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
 * DAO for table "item_category_has_parent".
 */
public class ItemCategoryHasParentDao extends AbstractDao<ItemCategoryHasParent, Void> {

    public static final String TABLENAME = "item_category_has_parent";

    /**
     * Properties of entity ItemCategoryHasParent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Neither property is flagged as a primary key, so uniqueness of a pair comes only from
         * the index that createTable builds.
         */
        public final static Property ItemCategoryId = new Property(0, long.class, "itemCategoryId", false, "item_category_id");
        public final static Property ParentId = new Property(1, long.class, "parentId", false, "parent_id");
    };

    /**
     * Built on first use and then shared by all callers. Each call takes its own per-thread copy
     * through forCurrentThread before setting parameters.
     */
    private Query<ItemCategoryHasParent> itemCategory_ItemCategoryHasParentListQuery;

    public ItemCategoryHasParentDao(DaoConfig config) {
        super(config);
    }

    public ItemCategoryHasParentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for the CREATE UNIQUE INDEX statement, so with ifNotExists
        // both the table and the index are skipped when they already exist. Inserting a duplicate
        // (itemCategoryId, parentId) pair then fails on that index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'item_category_has_parent' (" + //
                "'item_category_id' INTEGER NOT NULL ," + // 0: itemCategoryId
                "'parent_id' INTEGER NOT NULL );"); // 1: parentId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_item_category_has_parent_item_category_id_parent_id ON item_category_has_parent" +
                " (item_category_id,parent_id);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_category_has_parent'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemCategoryHasParent entity) {
        stmt.clearBindings();
        // itemCategoryId binds to index 1 and parentId to index 2, matching ordinals 0 and 1 and
        // the column order in createTable.
        stmt.bindLong(1, entity.getItemCategoryId());
        stmt.bindLong(2, entity.getParentId());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so this method never gives a row of this
        // table a key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ItemCategoryHasParent readEntity(Cursor cursor, int offset) {
        ItemCategoryHasParent entity = new ItemCategoryHasParent( //
            cursor.getLong(offset + 0), // itemCategoryId
            cursor.getLong(offset + 1) // parentId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemCategoryHasParent entity, int offset) {
        entity.setItemCategoryId(cursor.getLong(offset + 0));
        entity.setParentId(cursor.getLong(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ItemCategoryHasParent entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(ItemCategoryHasParent entity) {
        // Always null, for a null entity too, because the table has no key column.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "itemCategoryHasParentList" to-many relationship of ItemCategory. */
    public List<ItemCategoryHasParent> _queryItemCategory_ItemCategoryHasParentList(long itemCategoryId) {
        // Locking on the DAO ensures that concurrent first calls build and store the query only
        // once.
        synchronized (this) {
            if (itemCategory_ItemCategoryHasParentListQuery == null) {
                QueryBuilder<ItemCategoryHasParent> queryBuilder = queryBuilder();
                // The eq condition becomes parameter 0 of the built query, and its value is
                // supplied on every call through setParameter.
                queryBuilder.where(Properties.ItemCategoryId.eq(null));
                itemCategory_ItemCategoryHasParentListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query owned by the calling thread, so setting parameter 0
        // here cannot change the value another thread is running with.
        Query<ItemCategoryHasParent> query = itemCategory_ItemCategoryHasParentListQuery.forCurrentThread();
        // Example: with itemCategoryId 5 the list holds every row whose item_category_id is 5,
        // each mapped by readEntity. An id with no rows gives an empty list.
        query.setParameter(0, itemCategoryId);
        return query.list();
    }

}
