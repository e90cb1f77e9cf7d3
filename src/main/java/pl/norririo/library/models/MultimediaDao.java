/*
 * Maps Multimedia objects to the three-column multimedia table for the greenDAO base class. Column
 * position is shared across four places: the Properties ordinals, the column order in createTable,
 * the 1-based parameters in bindValues, and the cursor offsets in readEntity. All four must change
 * together. attachEntity passes the session to each loaded entity so its translation relation can
 * resolve. _queryItem_MultimediaList returns every row with a given item_id.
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
 * DAO for table "multimedia".
 */
public class MultimediaDao extends AbstractDao<Multimedia, Long> {

    public static final String TABLENAME = "multimedia";

    /**
     * Properties of entity Multimedia.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position. It must match the createTable order
         * and the readEntity offset.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property ItemId = new Property(1, long.class, "itemId", false, "item_id");
        public final static Property Author = new Property(2, String.class, "author", false, "author");
    };

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * so attached entities cannot load translations.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and reused for later calls; guarded by the lock on this DAO.
     */
    private Query<Multimedia> item_MultimediaListQuery;

    public MultimediaDao(DaoConfig config) {
        super(config);
    }

    public MultimediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'multimedia' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'item_id' INTEGER NOT NULL ," + // 1: itemId
                "'author' TEXT);"); // 2: author
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'multimedia'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Multimedia entity) {
        // The statement is reused between rows. Clearing it makes a null author bind as SQL NULL;
        // without this, author would keep the previous row's value, since it is bound only when
        // non-null.
        stmt.clearBindings();
        // SQLite statement parameters start at 1, so column 0 (id) is bound at index 1.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getItemId());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
    }

    @Override
    protected void attachEntity(Multimedia entity) {
        super.attachEntity(entity);
        // Runs after the base attach, so every entity the DAO hands out carries the session its
        // lazy list needs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column read at the given offset, the same column readEntity reads
        // as id.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Multimedia readEntity(Cursor cursor, int offset) {
        Multimedia entity = new Multimedia( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // author
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Multimedia entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setItemId(cursor.getLong(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Multimedia entity, long rowId) {
        // The id column is INTEGER PRIMARY KEY, which SQLite treats as the rowid. Copying rowId
        // back therefore gives the entity its stored id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Multimedia entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /** Internal query to resolve the "multimediaList" to-many relationship of Item. */
    public List<Multimedia> _queryItem_MultimediaList(long itemId) {
        // The lock stops two threads from building the shared query at once. eq(null) leaves a
        // placeholder that setParameter fills on each call.
        synchronized (this) {
            if (item_MultimediaListQuery == null) {
                QueryBuilder<Multimedia> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ItemId.eq(null));
                item_MultimediaListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter does
        // not race with other threads using the shared one.
        Query<Multimedia> query = item_MultimediaListQuery.forCurrentThread();
        // Parameter 0 is the item_id placeholder; itemId 7 lists every multimedia row whose
        // item_id is 7.
        query.setParameter(0, itemId);
        return query.list();
    }

}
