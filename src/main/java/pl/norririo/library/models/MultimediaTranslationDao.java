/*
 * Maps MultimediaTranslation objects to the four-column multimedia_translation table. The order
 * id, multimedia_id, lang, title is shared by the Properties ordinals, createTable, the 1-based
 * bindValues parameters and the readEntity offsets. _queryMultimedia_MultimediaTranslationList
 * backs Multimedia.getMultimediaTranslationList; it returns every translation of one multimedia id
 * in a single query. This DAO does not override attachEntity, so loaded translations hold no
 * session.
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
 * DAO for table "multimedia_translation".
 */
public class MultimediaTranslationDao extends AbstractDao<MultimediaTranslation, Long> {

    public static final String TABLENAME = "multimedia_translation";

    /**
     * Properties of entity MultimediaTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        /**
         * Ordinal 1 is the foreign-key column used by the relation query's where clause.
         */
        public final static Property MultimediaId = new Property(1, long.class, "multimediaId", false, "multimedia_id");
        public final static Property Lang = new Property(2, String.class, "lang", false, "lang");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
    };

    /**
     * Lazily built and shared by all callers; access is guarded by synchronizing on this DAO.
     */
    private Query<MultimediaTranslation> multimedia_MultimediaTranslationListQuery;

    public MultimediaTranslationDao(DaoConfig config) {
        super(config);
    }

    public MultimediaTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id and multimedia_id are NOT NULL, so lang and title may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'multimedia_translation' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'multimedia_id' INTEGER NOT NULL ," + // 1: multimediaId
                "'lang' TEXT," + // 2: lang
                "'title' TEXT);"); // 3: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'multimedia_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MultimediaTranslation entity) {
        // Clearing first lets a null lang or title bind as SQL NULL instead of keeping the
        // previous row's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getMultimediaId());
 
        String lang = entity.getLang();
        // lang goes to parameter 3 and title to 4, one more than their column positions 2 and 3.
        if (lang != null) {
            stmt.bindString(3, lang);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column so the base class can look up a row without building the
        // entity.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MultimediaTranslation readEntity(Cursor cursor, int offset) {
        MultimediaTranslation entity = new MultimediaTranslation( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // multimediaId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lang
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // title
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MultimediaTranslation entity, int offset) {
        // Refills an existing object in place, in the same column order as the constructor-based
        // readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setMultimediaId(cursor.getLong(offset + 1));
        entity.setLang(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MultimediaTranslation entity, long rowId) {
        // id is INTEGER PRIMARY KEY, so the new rowid is the stored id and is written back to the
        // entity.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MultimediaTranslation entity) {
        // Null-safe: a null entity gives a null key.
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
    
    /** Internal query to resolve the "multimediaTranslationList" to-many relationship of Multimedia. */
    public List<MultimediaTranslation> _queryMultimedia_MultimediaTranslationList(long multimediaId) {
        // Synchronized so two threads cannot each build the cached query.
        synchronized (this) {
            if (multimedia_MultimediaTranslationListQuery == null) {
                QueryBuilder<MultimediaTranslation> queryBuilder = queryBuilder();
                // eq(null) creates the parameter slot; its value is filled per call at index 0.
                queryBuilder.where(Properties.MultimediaId.eq(null));
                multimedia_MultimediaTranslationListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the query, so concurrent callers cannot overwrite each
        // other's multimediaId. For multimediaId 3 the result is every row whose multimedia_id is
        // 3, or an empty list.
        Query<MultimediaTranslation> query = multimedia_MultimediaTranslationListQuery.forCurrentThread();
        query.setParameter(0, multimediaId);
        return query.list();
    }

}
