/*
 * Defines schema version 12 and the full set of DAO classes. It creates or drops each DAO's table,
 * supplies SQLiteOpenHelper subclasses that build the tables on first open, and registers every
 * DAO so sessions can be opened over one SQLiteDatabase. A caller opens the database through an
 * OpenHelper, passes it to the DaoMaster constructor, then calls newSession to get a DaoSession
 * built from the registered configurations. The same 45 DAO classes appear in the same order in
 * createAllTables, dropAllTables and the constructor, and a new DAO must go into all three.
 */
package pl.norririo.library.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper and to AbstractDaoMaster. Raising it makes SQLiteOpenHelper call
     * onUpgrade on databases stored at a lower version, which for DevOpenHelper wipes all data;
     * for example, a database saved at 11 and opened with 12 gets onUpgrade(db, 11, 12).
     */
    public static final int SCHEMA_VERSION = 12;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists is handed to each DAO's createTable. True skips tables that already exist;
        // false expects none, as on a fresh database from OpenHelper.onCreate, which
        // SQLiteOpenHelper runs in a transaction so a failure there leaves no tables behind.
        ItemDao.createTable(db, ifNotExists);
        MultimediaDao.createTable(db, ifNotExists);
        MultimediaTranslationDao.createTable(db, ifNotExists);
        PlanerDao.createTable(db, ifNotExists);
        ItemTranslationDao.createTable(db, ifNotExists);
        FilterDao.createTable(db, ifNotExists);
        FilterItemDao.createTable(db, ifNotExists);
        FilterTranslationDao.createTable(db, ifNotExists);
        ItemHasItemParamFloatDao.createTable(db, ifNotExists);
        ItemHasItemParamIntDao.createTable(db, ifNotExists);
        ItemHasItemParamStringDao.createTable(db, ifNotExists);
        ItemParamDao.createTable(db, ifNotExists);
        OpenTimeDao.createTable(db, ifNotExists);
        OpenTimePeriodDao.createTable(db, ifNotExists);
        PageDao.createTable(db, ifNotExists);
        StreetsDao.createTable(db, ifNotExists);
        VenueGenreTranslationDao.createTable(db, ifNotExists);
        VenueGenreDao.createTable(db, ifNotExists);
        ShowDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        TripDao.createTable(db, ifNotExists);
        TrackpointDao.createTable(db, ifNotExists);
        TripHasObjectDao.createTable(db, ifNotExists);
        ItemParamTranslationDao.createTable(db, ifNotExists);
        ItemParamGroupDao.createTable(db, ifNotExists);
        ItemParamGroupTranslationDao.createTable(db, ifNotExists);
        ItemCategoryHasItemParamGroupDao.createTable(db, ifNotExists);
        ItemParamEnumDao.createTable(db, ifNotExists);
        ItemParamEnumTranslationDao.createTable(db, ifNotExists);
        ItemCategoryDao.createTable(db, ifNotExists);
        CityTranslationDao.createTable(db, ifNotExists);
        ItemCategoryTranslationDao.createTable(db, ifNotExists);
        VenueShowTimeDao.createTable(db, ifNotExists);
        ItemHasCategoryDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        RegionDao.createTable(db, ifNotExists);
        RegionTranslationDao.createTable(db, ifNotExists);
        CountryTranslationDao.createTable(db, ifNotExists);
        ItemRatingDao.createTable(db, ifNotExists);
        TripStepDao.createTable(db, ifNotExists);
        TripStepTranslationDao.createTable(db, ifNotExists);
        ItemCategoryHasParentDao.createTable(db, ifNotExists);
        ItemPriceDao.createTable(db, ifNotExists);
        ItemPriceTranslationDao.createTable(db, ifNotExists);
        ReservationDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, as DevOpenHelper passes, the drop goes on when some tables were
        // never created; with false, a missing table makes the call throw and stop at that DAO.
        ItemDao.dropTable(db, ifExists);
        MultimediaDao.dropTable(db, ifExists);
        MultimediaTranslationDao.dropTable(db, ifExists);
        PlanerDao.dropTable(db, ifExists);
        ItemTranslationDao.dropTable(db, ifExists);
        FilterDao.dropTable(db, ifExists);
        FilterItemDao.dropTable(db, ifExists);
        FilterTranslationDao.dropTable(db, ifExists);
        ItemHasItemParamFloatDao.dropTable(db, ifExists);
        ItemHasItemParamIntDao.dropTable(db, ifExists);
        ItemHasItemParamStringDao.dropTable(db, ifExists);
        ItemParamDao.dropTable(db, ifExists);
        OpenTimeDao.dropTable(db, ifExists);
        OpenTimePeriodDao.dropTable(db, ifExists);
        PageDao.dropTable(db, ifExists);
        StreetsDao.dropTable(db, ifExists);
        VenueGenreTranslationDao.dropTable(db, ifExists);
        VenueGenreDao.dropTable(db, ifExists);
        ShowDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        TripDao.dropTable(db, ifExists);
        TrackpointDao.dropTable(db, ifExists);
        TripHasObjectDao.dropTable(db, ifExists);
        ItemParamTranslationDao.dropTable(db, ifExists);
        ItemParamGroupDao.dropTable(db, ifExists);
        ItemParamGroupTranslationDao.dropTable(db, ifExists);
        ItemCategoryHasItemParamGroupDao.dropTable(db, ifExists);
        ItemParamEnumDao.dropTable(db, ifExists);
        ItemParamEnumTranslationDao.dropTable(db, ifExists);
        ItemCategoryDao.dropTable(db, ifExists);
        CityTranslationDao.dropTable(db, ifExists);
        ItemCategoryTranslationDao.dropTable(db, ifExists);
        VenueShowTimeDao.dropTable(db, ifExists);
        ItemHasCategoryDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        RegionDao.dropTable(db, ifExists);
        RegionTranslationDao.dropTable(db, ifExists);
        CountryTranslationDao.dropTable(db, ifExists);
        ItemRatingDao.dropTable(db, ifExists);
        TripStepDao.dropTable(db, ifExists);
        TripStepTranslationDao.dropTable(db, ifExists);
        ItemCategoryHasParentDao.dropTable(db, ifExists);
        ItemPriceDao.dropTable(db, ifExists);
        ItemPriceTranslationDao.dropTable(db, ifExists);
        ReservationDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it implements only onCreate; a subclass must supply onUpgrade, which
     * SQLiteOpenHelper calls when the stored version is below SCHEMA_VERSION.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        /**
         * The version handed to SQLiteOpenHelper is always SCHEMA_VERSION, so callers can't open
         * the file at another version.
         */
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because SQLiteOpenHelper calls onCreate only for a database
            // with no stored version, and so with no tables.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every upgrade, whatever the two version numbers, drops all 45 tables and rebuilds
            // them empty, so every stored row is lost; ifExists true keeps tables absent from the
            // old schema from failing the drop.
            dropAllTables(db, true);
            // onCreate recreates the tables with ifNotExists false, which works because every
            // table was just dropped.
            onCreate(db);
        }
    }

    /**
     * Each registration adds the DAO's configuration to daoConfigMap, which both newSession
     * methods hand to DaoSession; a DAO left out here has no configuration in any session, even if
     * its table exists.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ItemDao.class);
        registerDaoClass(MultimediaDao.class);
        registerDaoClass(MultimediaTranslationDao.class);
        registerDaoClass(PlanerDao.class);
        registerDaoClass(ItemTranslationDao.class);
        registerDaoClass(FilterDao.class);
        registerDaoClass(FilterItemDao.class);
        registerDaoClass(FilterTranslationDao.class);
        registerDaoClass(ItemHasItemParamFloatDao.class);
        registerDaoClass(ItemHasItemParamIntDao.class);
        registerDaoClass(ItemHasItemParamStringDao.class);
        registerDaoClass(ItemParamDao.class);
        registerDaoClass(OpenTimeDao.class);
        registerDaoClass(OpenTimePeriodDao.class);
        registerDaoClass(PageDao.class);
        registerDaoClass(StreetsDao.class);
        registerDaoClass(VenueGenreTranslationDao.class);
        registerDaoClass(VenueGenreDao.class);
        registerDaoClass(ShowDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(TripDao.class);
        registerDaoClass(TrackpointDao.class);
        registerDaoClass(TripHasObjectDao.class);
        registerDaoClass(ItemParamTranslationDao.class);
        registerDaoClass(ItemParamGroupDao.class);
        registerDaoClass(ItemParamGroupTranslationDao.class);
        registerDaoClass(ItemCategoryHasItemParamGroupDao.class);
        registerDaoClass(ItemParamEnumDao.class);
        registerDaoClass(ItemParamEnumTranslationDao.class);
        registerDaoClass(ItemCategoryDao.class);
        registerDaoClass(CityTranslationDao.class);
        registerDaoClass(ItemCategoryTranslationDao.class);
        registerDaoClass(VenueShowTimeDao.class);
        registerDaoClass(ItemHasCategoryDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(RegionDao.class);
        registerDaoClass(RegionTranslationDao.class);
        registerDaoClass(CountryTranslationDao.class);
        registerDaoClass(ItemRatingDao.class);
        registerDaoClass(TripStepDao.class);
        registerDaoClass(TripStepTranslationDao.class);
        registerDaoClass(ItemCategoryHasParentDao.class);
        registerDaoClass(ItemPriceDao.class);
        registerDaoClass(ItemPriceTranslationDao.class);
        registerDaoClass(ReservationDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // IdentityScopeType.Session gives the session its own identity scope, so loading the same
        // row twice within it returns the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to get
        // fresh objects on every load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
