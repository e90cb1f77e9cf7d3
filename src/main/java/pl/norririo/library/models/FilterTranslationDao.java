/*
 * Maps FilterTranslation rows to the "filter_translation" table, keyed by the id column, and
 * supplies the query Filter uses to load its translations. Writes go through bindValues, reads go
 * through the readEntity pair, and an inserted row's id is copied back into the entity. The DAO
 * stores no session and does not override attachEntity, since translations have no relations of
 * their own.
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
 * DAO for table "filter_translation".
 */
public class FilterTranslationDao extends AbstractDao<FilterTranslation, Long> {

    public static final String TABLENAME = "filter_translation";

    /**
     * Properties of entity FilterTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property FilterId = new Property(1, long.class, "filterId", false, "filter_id");
        public final static Property Lang = new Property(2, String.class, "lang", false, "lang");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
    };

    /**
     * Built once on first use and then shared; each call takes a thread-owned copy through
     * forCurrentThread before setting the parameter.
     */
    private Query<FilterTranslation> filter_FilterTranslationListQuery;

    public FilterTranslationDao(DaoConfig config) {
        super(config);
    }

    public FilterTranslationDao(DaoConfig config, DaoSession daoSession) {
        // The session goes to the superclass only; this class keeps no reference to it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'filter_translation' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'filter_id' INTEGER NOT NULL ," + // 1: filterId
                "'lang' TEXT," + // 2: lang
                "'name' TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'filter_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FilterTranslation entity) {
        stmt.clearBindings();
        // id and filterId are primitives and always bound; only lang and name may stay NULL.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getFilterId());
 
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
    public FilterTranslation readEntity(Cursor cursor, int offset) {
        FilterTranslation entity = new FilterTranslation( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // filterId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lang
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FilterTranslation entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setFilterId(cursor.getLong(offset + 1));
        entity.setLang(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FilterTranslation entity, long rowId) {
        // id is an INTEGER PRIMARY KEY and so equals the rowid, which is written back to the
        // entity.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(FilterTranslation entity) {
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
    
    /** Internal query to resolve the "filterTranslationList" to-many relationship of Filter. */
    public List<FilterTranslation> _queryFilter_FilterTranslationList(long filterId) {
        // Locks the DAO only while the shared query is built, so concurrent first calls create it
        // once.
        synchronized (this) {
            if (filter_FilterTranslationListQuery == null) {
                QueryBuilder<FilterTranslation> queryBuilder = queryBuilder();
                // null is a placeholder for parameter 0; the real filterId is set on every call
                // below.
                queryBuilder.where(Properties.FilterId.eq(null));
                filter_FilterTranslationListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting the
        // parameter cannot disturb a concurrent call for another filter.
        Query<FilterTranslation> query = filter_FilterTranslationListQuery.forCurrentThread();
        query.setParameter(0, filterId);
        // Runs the query afresh on each call; a filterId with no rows gives an empty list.
        return query.list();
    }

}
