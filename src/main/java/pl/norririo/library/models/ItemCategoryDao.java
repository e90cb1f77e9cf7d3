/*
 * Maps ItemCategory objects to the item_category SQLite table. Properties ordinals give the column
 * order, so SQL bind index is ordinal plus one and cursor offset is ordinal plus the offset passed
 * in. createTable and dropTable manage the schema, bindValues writes an entity's fields and the
 * readEntity overloads build or refill entities from a cursor. attachEntity hands the session to
 * each loaded entity so its lazy relations and active-entity calls work, and the two _query
 * methods back those relations with cached, reusable queries.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "item_category".
 */
public class ItemCategoryDao extends AbstractDao<ItemCategory, Long>
{

	public static final String TABLENAME = "item_category";

	/**
	 * Properties of entity ItemCategory.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties
	{
		/**
		 * The first argument is the column position and must match the column order in createTable
		 * and in readEntity.
		 */
		public final static Property Id = new Property(0, long.class, "id", true, "ID");
		public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
		public final static Property ParentId = new Property(2, Long.class, "parentId", false, "parent_id");
		public final static Property DateModify = new Property(3, String.class, "dateModify", false, "date_modify");
		public final static Property Sequence = new Property(4, Integer.class, "sequence", false, "sequence");
		public final static Property PublicApp = new Property(5, Integer.class, "publicApp", false, "public_app");
	}

	/**
	 * Stays null when built with the single-argument constructor, so entities attached by that DAO
	 * are detached.
	 */
	private DaoSession daoSession;

	/**
	 * Each query is built on first use and afterwards only has parameter 0 rebound.
	 */
	private Query<ItemCategory> itemCategory_ItemCategoryListQuery;
	private Query<ItemCategory> itemCategoryHasParent_ItemCategoryListQuery;

	public ItemCategoryDao(DaoConfig config)
	{
		super(config);
	}

	public ItemCategoryDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/**
	 * Creates the underlying database table.
	 */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists)
	{
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// TYPE is NOT NULL, so every stored category needs a type; the other columns accept NULL.
		db.execSQL("CREATE TABLE " + constraint + "'item_category' (" + //
				"'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
				"'TYPE' TEXT NOT NULL ," + // 1: type
				"'parent_id' INTEGER," + // 2: parentId
				"'date_modify' TEXT," + // 3: dateModify
				"'sequence' INTEGER," + // 4: sequence
				"'public_app' INTEGER);"); // 5: publicApp
	}

	/**
	 * Drops the underlying database table.
	 */
	public static void dropTable(SQLiteDatabase db, boolean ifExists)
	{
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_category'";
		db.execSQL(sql);
	}

	/**
	 * @inheritdoc
	 */
	@Override
	protected void bindValues(SQLiteStatement stmt, ItemCategory entity)
	{
		// The statement is reused across entities; clearing first makes each skipped null field
		// bind as NULL instead of keeping the previous entity's value.
		stmt.clearBindings();

		stmt.bindLong(1, entity.getId());
		stmt.bindString(2, entity.getType());

		Long parentId = entity.getParentId();
		if (parentId != null) {
			stmt.bindLong(3, parentId);
		}

		String dateModify = entity.getDateModify();
		if (dateModify != null) {
			stmt.bindString(4, dateModify);
		}

		Integer sequence = entity.getSequence();
		if (sequence != null) {
			stmt.bindLong(5, sequence);
		}

		Integer publicApp = entity.getPublicApp();
		if (publicApp != null) {
			stmt.bindLong(6, publicApp);
		}
	}

	@Override
	protected void attachEntity(ItemCategory entity)
	{
		super.attachEntity(entity);
		// Without this the entity's lazy to-many getters would throw as detached.
		entity.__setDaoSession(daoSession);
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public Long readKey(Cursor cursor, int offset)
	{
		return cursor.getLong(offset + 0);
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public ItemCategory readEntity(Cursor cursor, int offset)
	{
		// isNull checks keep SQL NULL as Java null instead of 0 for the boxed fields.
		ItemCategory entity = new ItemCategory( //
				cursor.getLong(offset + 0), // id
				cursor.getString(offset + 1), // type
				cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parentId
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dateModify
				cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sequence
				cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // publicApp
		);
		return entity;
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public void readEntity(Cursor cursor, ItemCategory entity, int offset)
	{
		entity.setId(cursor.getLong(offset + 0));
		entity.setType(cursor.getString(offset + 1));
		entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
		entity.setDateModify(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setSequence(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
		entity.setPublicApp(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
	}

	/**
	 * @inheritdoc
	 */
	@Override
	protected Long updateKeyAfterInsert(ItemCategory entity, long rowId)
	{
		// The SQLite row id becomes the entity's id, matching the INTEGER PRIMARY KEY column.
		entity.setId(rowId);
		return rowId;
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public Long getKey(ItemCategory entity)
	{
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/**
	 * @inheritdoc
	 */
	@Override
	protected boolean isEntityUpdateable()
	{
		return true;
	}

	/**
	 * Internal query to resolve the "itemCategoryList" to-many relationship of ItemCategory.
	 */
	public synchronized List<ItemCategory> _queryItemCategory_ItemCategoryList(Long parentId)
	{
		// Synchronized because the cached query object is shared; the first call bakes parentId
		// into the built query, later calls replace it.
		if (itemCategory_ItemCategoryListQuery == null) {
			QueryBuilder<ItemCategory> queryBuilder = queryBuilder();
			queryBuilder.where(Properties.ParentId.eq(parentId));
			itemCategory_ItemCategoryListQuery = queryBuilder.build();
		} else {
			itemCategory_ItemCategoryListQuery.setParameter(0, parentId);
		}
		return itemCategory_ItemCategoryListQuery.list();
	}

	/**
	 * Internal query to resolve the "itemCategoryList" to-many relationship of ItemCategoryHasParent.
	 */
	public synchronized List<ItemCategory> _queryItemCategoryHasParent_ItemCategoryList(long id)
	{
		if (itemCategoryHasParent_ItemCategoryListQuery == null) {
			QueryBuilder<ItemCategory> queryBuilder = queryBuilder();
			// Filters on ID, so the list holds the category with that id, or is empty if none.
			queryBuilder.where(Properties.Id.eq(id));
			itemCategoryHasParent_ItemCategoryListQuery = queryBuilder.build();
		} else {
			itemCategoryHasParent_ItemCategoryListQuery.setParameter(0, id);
		}
		return itemCategoryHasParent_ItemCategoryListQuery.list();
	}

}
