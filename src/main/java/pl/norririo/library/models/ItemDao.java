/*
 * Maps Item objects to the thirteen-column item table, keyed by id, and hands each Item it
 * attaches the DaoSession it was given. id and category_id are NOT NULL and are bound from
 * primitives. Every other column is nullable and is carried as a String, Long, Double or Integer
 * so that null becomes NULL in the table and comes back as null. Data flows from the entity
 * through bindValues into insert and update statements, and from a cursor through readKey and
 * readEntity back into objects, with attachEntity linking each object to the session.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "item".
 */
public class ItemDao extends AbstractDao<Item, Long> {

    public static final String TABLENAME = "item";

    /**
     * Properties of entity Item.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its cursor offset, and the bind
         * index is the ordinal plus one.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Type = new Property(1, String.class, "type", false, "type");
        /**
         * The Java type reflects nullability: long for the NOT NULL category_id, and boxed Long,
         * Double and Integer for nullable columns such as city_id, latitude and recommended.
         */
        public final static Property CategoryId = new Property(2, long.class, "categoryId", false, "category_id");
        public final static Property CityId = new Property(3, Long.class, "cityId", false, "city_id");
        public final static Property PostCityId = new Property(4, Long.class, "postCityId", false, "post_city_id");
        public final static Property Address = new Property(5, String.class, "address", false, "address");
        public final static Property PostalCode = new Property(6, String.class, "postalCode", false, "postal_code");
        public final static Property Phone = new Property(7, String.class, "phone", false, "phone");
        public final static Property Email = new Property(8, String.class, "email", false, "email");
        public final static Property Www = new Property(9, String.class, "www", false, "www");
        /**
         * Latitude and longitude are separate nullable REAL columns, so an item can have one
         * without the other.
         */
        public final static Property Latitude = new Property(10, Double.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(11, Double.class, "longitude", false, "longitude");
        public final static Property Recommended = new Property(12, Integer.class, "recommended", false, "recommended");
    };

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then passes null to each Item.
     */
    private DaoSession daoSession;

    public ItemDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session to the base class and also keeps it here, because attachEntity needs it.
     */
    public ItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The column order here must match the Property ordinals and the offsets used in
        // readEntity, because rows are read by position, not by name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'item' (" + //
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'type' TEXT," + // 1: type
                "'category_id' INTEGER NOT NULL ," + // 2: categoryId
                "'city_id' INTEGER," + // 3: cityId
                "'post_city_id' INTEGER," + // 4: postCityId
                "'address' TEXT," + // 5: address
                "'postal_code' TEXT," + // 6: postalCode
                "'phone' TEXT," + // 7: phone
                "'email' TEXT," + // 8: email
                "'www' TEXT," + // 9: www
                "'latitude' REAL," + // 10: latitude
                "'longitude' REAL," + // 11: longitude
                "'recommended' INTEGER);"); // 12: recommended
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table removes all item rows. With ifExists, a missing table is not an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Item entity) {
        // Clearing first matters because every nullable field is skipped when null. Without it, a
        // value bound for the previous entity would stay on the reused statement.
        stmt.clearBindings();
        // id goes to index 1, type to 2, and so on up to recommended at 13.
        stmt.bindLong(1, entity.getId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        // categoryId is a primitive, so it is bound on every call. An unset value is stored as 0,
        // not NULL.
        stmt.bindLong(3, entity.getCategoryId());
 
        Long cityId = entity.getCityId();
        if (cityId != null) {
            // The Long is unboxed only after the null check, so a missing city id becomes NULL
            // instead of throwing a NullPointerException.
            stmt.bindLong(4, cityId);
        }
 
        Long postCityId = entity.getPostCityId();
        if (postCityId != null) {
            stmt.bindLong(5, postCityId);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        String postalCode = entity.getPostalCode();
        if (postalCode != null) {
            stmt.bindString(7, postalCode);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String www = entity.getWww();
        if (www != null) {
            stmt.bindString(10, www);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // A null coordinate leaves index 11 unbound and is stored as NULL. Longitude at index
            // 12 follows the same rule.
            stmt.bindDouble(11, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(12, longitude);
        }
 
        Integer recommended = entity.getRecommended();
        if (recommended != null) {
            // The Integer is widened to long for bindLong, and readEntity reads it back with
            // getInt.
            stmt.bindLong(13, recommended);
        }
    }

    @Override
    protected void attachEntity(Item entity) {
        // The base attach runs first, then the session stored in this DAO is handed to the Item
        // through __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads id at the entity's starting offset, the same column updateKeyAfterInsert fills
        // from the row id.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Item readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull before reading, because getLong, getDouble or
        // getInt on a NULL column would not give null. For example, a row with no city_id gives an
        // Item whose cityId is null.
        Item entity = new Item( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.getLong(offset + 2), // categoryId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // cityId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // postCityId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // postalCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // www
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // latitude
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // longitude
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // recommended
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Item entity, int offset) {
        // Refills an existing Item in place, with the same offsets and null handling as the form
        // that builds a new object.
        entity.setId(cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategoryId(cursor.getLong(offset + 2));
        entity.setCityId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPostCityId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPostalCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWww(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLatitude(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setLongitude(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setRecommended(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Item entity, long rowId) {
        // Since id is the INTEGER PRIMARY KEY, SQLite's row id is the id, and it is written back
        // into the entity after an insert.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Item entity) {
        // A null entity gives a null key. Otherwise the primitive id is boxed, giving 0 when it
        // was never set.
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
