/*
 * Maps ItemPrice objects to and from the item_price table. The column order is fixed by the
 * ordinals in Properties (0 to 4), and createTable, bindValues and both readEntity methods rely on
 * that same order. Entities read through this DAO get its session through attachEntity, so their
 * own delete, update and refresh calls work. Keys are the long id column, which is filled from the
 * SQLite row id after an insert.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class ItemPriceDao extends AbstractDao<ItemPrice, Long> {

    public static final String TABLENAME = "item_price";

    /**
     * Properties of entity ItemPrice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal N matches cursor offset N in readEntity and bind index N+1 in bindValues.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property ItemId = new Property(1, long.class, "itemId", false, "item_id");
        public final static Property Amount = new Property(2, double.class, "amount", false, "AMOUNT");
        /**
         * amountOld is the only nullable column, which is why its type is the boxed Double.
         */
        public final static Property AmountOld = new Property(3, Double.class, "amountOld", false, "amount_old");
        public final static Property Persons = new Property(4, int.class, "persons", false, "PERSONS");
    };

    private DaoSession daoSession;


    public ItemPriceDao(DaoConfig config) {
        super(config);
    }
    
    public ItemPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as is instead of the statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'item_price' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'item_id' INTEGER NOT NULL ," + // 1: itemId
                "'AMOUNT' REAL NOT NULL ," + // 2: amount
                "'amount_old' REAL," + // 3: amountOld
                "'PERSONS' INTEGER NOT NULL );"); // 4: persons
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_price'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ItemPrice entity) {
        // The statement is reused across rows; clearing first makes an unbound amountOld go in as
        // NULL instead of keeping the previous row's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getItemId());
        stmt.bindDouble(3, entity.getAmount());
 
        Double amountOld = entity.getAmountOld();
        // A null amountOld is not bound at all, so the column is stored as NULL.
        if (amountOld != null) {
            stmt.bindDouble(4, amountOld);
        }
        stmt.bindLong(5, entity.getPersons());
    }

    @Override
    protected void attachEntity(ItemPrice entity) {
        super.attachEntity(entity);
        // Hands the session to each attached entity; without it the entity's relation and
        // active-entity methods throw.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first column; offset lets the reader start partway into a wider cursor
        // row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemPrice readEntity(Cursor cursor, int offset) {
        ItemPrice entity = new ItemPrice( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // itemId
            cursor.getDouble(offset + 2), // amount
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // amountOld
            cursor.getInt(offset + 4) // persons
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemPrice entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setItemId(cursor.getLong(offset + 1));
        entity.setAmount(cursor.getDouble(offset + 2));
        entity.setAmountOld(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setPersons(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemPrice entity, long rowId) {
        // Because ID is an INTEGER PRIMARY KEY, SQLite uses it as the row id, so the inserted row
        // id is the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ItemPrice entity) {
        if(entity != null) {
            // id is a primitive, so any non-null entity yields a key, even an unset 0.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update entities in place.
        return true;
    }
    
}
