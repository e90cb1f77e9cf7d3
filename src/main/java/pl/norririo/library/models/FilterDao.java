/*
 * Maps Filter objects to the "filter" table. Its id column is an INTEGER PRIMARY KEY and serves as
 * the Long key greenDAO uses for load, update and identity lookups. bindValues writes an entity's
 * fields into a reused statement, and the readEntity pair reads them back from a cursor starting
 * at a column offset. attachEntity gives each loaded or inserted Filter the session it needs to
 * load its translations.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "filter".
 */
public class FilterDao extends AbstractDao<Filter, Long> {

    public static final String TABLENAME = "filter";

    /**
     * Properties of entity Filter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument true marks Id as the primary key; ordinals match column order and
         * cursor offsets.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Type = new Property(1, String.class, "type", false, "type");
        public final static Property Sequence = new Property(2, Integer.class, "sequence", false, "sequence");
    };

    /**
     * Null when built with the one-argument constructor; Filters attached through such a DAO throw
     * on getFilterTranslationList.
     */
    private DaoSession daoSession;

    public FilterDao(DaoConfig config) {
        super(config);
    }

    public FilterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'filter' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'type' TEXT," + // 1: type
                "'sequence' INTEGER);"); // 2: sequence
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'filter'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Filter entity) {
        // Cleared so that a null type or sequence leaves its column NULL instead of keeping the
        // previous row's value.
        stmt.clearBindings();
        // id is a primitive and always bound, so a Filter made with the no-arg constructor is
        // written with id 0.
        stmt.bindLong(1, entity.getId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        Integer sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindLong(3, sequence);
        }
    }

    @Override
    protected void attachEntity(Filter entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the id column at the entity's starting offset without building the
        // whole entity.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Filter readEntity(Cursor cursor, int offset) {
        Filter entity = new Filter( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // sequence
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Filter entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSequence(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Filter entity, long rowId) {
        // Because id aliases the SQLite rowid, the row id returned by the insert equals the stored
        // id and is copied back into the entity.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Filter entity) {
        // A null entity yields a null key instead of an exception.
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

}
