/*
 * Maps ItemParamGroup objects to a one-column SQLite table through greenDAO's AbstractDao. Unlike
 * the plain DAOs, it also wires each entity to the session. The base class calls bindValues on
 * writes and readKey or readEntity on reads, using column position 0 for id. attachEntity then
 * passes the stored DaoSession into the entity, so its translation list can be resolved on demand.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "item_param_group".
 */
public class ItemParamGroupDao extends AbstractDao<ItemParamGroup, Long> {

    public static final String TABLENAME = "item_param_group";

    /**
     * Properties of entity ItemParamGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name;
         * ordinal 0 is read at offset + 0 and bound at index 1.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity then gives entities a
     * null session, and their translation lookup throws DaoException.
     */
    private DaoSession daoSession;

    public ItemParamGroupDao(DaoConfig config) {
        super(config);
    }

    public ItemParamGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement gains IF NOT EXISTS, so calling it on an existing
        // table is harmless.
        db.execSQL("CREATE TABLE " + constraint + "'item_param_group' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_param_group'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemParamGroup entity) {
        // Clearing first removes values left from a previously bound entity; index 1 corresponds
        // to property ordinal 0.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
    }

    @Override
    protected void attachEntity(ItemParamGroup entity) {
        super.attachEntity(entity);
        // The base-class attach runs first; then the session is handed over so
        // getItemParamGroupTranslationList can reach ItemParamGroupTranslationDao.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemParamGroup readEntity(Cursor cursor, int offset) {
        ItemParamGroup entity = new ItemParamGroup( //
            cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemParamGroup entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemParamGroup entity, long rowId) {
        // id is an INTEGER PRIMARY KEY, so it equals SQLite's row id; an insert returning 3 sets
        // the entity's id to 3.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ItemParamGroup entity) {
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
