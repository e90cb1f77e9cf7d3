/*
 * Maps TripStepTranslation to the single-column trip_step_translation table for greenDAO. It
 * creates and drops the table, binds the id for writes and reads it back from a cursor. The id is
 * both the only column and the primary key. So the key read from a row, the key of an entity and
 * the key assigned after an insert are all that one value.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "trip_step_translation".
 */
public class TripStepTranslationDao extends AbstractDao<TripStepTranslation, Long> {

    public static final String TABLENAME = "trip_step_translation";

    /**
     * Properties of entity TripStepTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches bind position 1 and cursor offset 0; the true flag marks it as the
         * primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
    };

    public TripStepTranslationDao(DaoConfig config) {
        super(config);
    }

    public TripStepTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes id the SQLite rowid, which is why the row id returned by an
        // insert can be written back as the id.
        db.execSQL("CREATE TABLE " + constraint + "'trip_step_translation' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'trip_step_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TripStepTranslation entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TripStepTranslation readEntity(Cursor cursor, int offset) {
        TripStepTranslation entity = new TripStepTranslation( //
            cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TripStepTranslation entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TripStepTranslation entity, long rowId) {
        // Copies the stored rowid into the entity; because id is the rowid, this equals the id
        // that was bound.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TripStepTranslation entity) {
        // Returns null only for a null entity; an entity whose id was never set gives 0, because
        // id is a primitive.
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
