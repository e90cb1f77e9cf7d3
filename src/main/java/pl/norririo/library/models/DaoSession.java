/*
 * Per-database unit of work that builds one DAO per entity type, all bound to a single
 * SQLiteDatabase. The constructor gives each DAO a private clone of its shared DaoConfig with the
 * requested identity scope. It then registers each DAO under its entity class, so the session's
 * generic entity methods reach the right DAO. DAOs are built once and never replaced, so the
 * getters return the same instances for the session's whole life. Closing the database underneath,
 * as the base activities do in onDestroy, leaves all of them working on a closed database.
 */
package pl.norririo.library.models;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One final DAO per table, each built with this session as its second constructor argument, as
     * CityDao's two-argument constructor shows.
     */
    private final ItemDao itemDao;
    private final MultimediaDao multimediaDao;
    private final MultimediaTranslationDao multimediaTranslationDao;
    private final PlanerDao planerDao;
    private final ItemTranslationDao itemTranslationDao;
    private final FilterDao filterDao;
    private final FilterItemDao filterItemDao;
    private final FilterTranslationDao filterTranslationDao;
    private final ItemHasItemParamFloatDao itemHasItemParamFloatDao;
    private final ItemHasItemParamIntDao itemHasItemParamIntDao;
    private final ItemHasItemParamStringDao itemHasItemParamStringDao;
    private final ItemParamDao itemParamDao;
    private final OpenTimeDao openTimeDao;
    private final OpenTimePeriodDao openTimePeriodDao;
    private final PageDao pageDao;
    private final EventDao eventDao;
    private final TripDao tripDao;
    private final TrackpointDao trackpointDao;
    private final TripHasObjectDao tripHasObjectDao;
    private final ItemParamTranslationDao itemParamTranslationDao;
    private final ItemParamGroupDao itemParamGroupDao;
    private final ItemParamGroupTranslationDao itemParamGroupTranslationDao;
    private final ItemCategoryDao itemCategoryDao;
    private final CityTranslationDao cityTranslationDao;
    private final ItemCategoryTranslationDao itemCategoryTranslationDao;
    private final ItemHasCategoryDao itemHasCategoryDao;
    private final CityDao cityDao;
    private final RegionDao regionDao;
    private final CountryTranslationDao countryTranslationDao;
    private final TripStepDao tripStepDao;
    /**
     * Adding a table takes a field here, a matching line in both constructor blocks and a getter,
     * all in the same pattern.
     */
    private final ItemCategoryHasParentDao itemCategoryHasParentDao;

    /**
     * type sets the identity scope for every DAO of this session; daoConfigMap must hold a config
     * for every DAO class built below.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db; getDatabase returns it, and the base activities close it in
        // onDestroy.
        super(db);

        // As with CityDao, each constructor takes only its cloned config and this session, so the
        // creation order between DAOs carries no dependency.
        itemDao = new ItemDao(initConfig(daoConfigMap, ItemDao.class, type), this);
        multimediaDao = new MultimediaDao(initConfig(daoConfigMap, MultimediaDao.class, type), this);
        multimediaTranslationDao = new MultimediaTranslationDao(initConfig(daoConfigMap, MultimediaTranslationDao.class, type), this);
        planerDao = new PlanerDao(initConfig(daoConfigMap, PlanerDao.class, type), this);
        itemTranslationDao = new ItemTranslationDao(initConfig(daoConfigMap, ItemTranslationDao.class, type), this);
        filterDao = new FilterDao(initConfig(daoConfigMap, FilterDao.class, type), this);
        filterItemDao = new FilterItemDao(initConfig(daoConfigMap, FilterItemDao.class, type), this);
        filterTranslationDao = new FilterTranslationDao(initConfig(daoConfigMap, FilterTranslationDao.class, type), this);
        itemHasItemParamFloatDao = new ItemHasItemParamFloatDao(initConfig(daoConfigMap, ItemHasItemParamFloatDao.class, type), this);
        itemHasItemParamIntDao = new ItemHasItemParamIntDao(initConfig(daoConfigMap, ItemHasItemParamIntDao.class, type), this);
        itemHasItemParamStringDao = new ItemHasItemParamStringDao(initConfig(daoConfigMap, ItemHasItemParamStringDao.class, type), this);
        itemParamDao = new ItemParamDao(initConfig(daoConfigMap, ItemParamDao.class, type), this);
        openTimeDao = new OpenTimeDao(initConfig(daoConfigMap, OpenTimeDao.class, type), this);
        openTimePeriodDao = new OpenTimePeriodDao(initConfig(daoConfigMap, OpenTimePeriodDao.class, type), this);
        pageDao = new PageDao(initConfig(daoConfigMap, PageDao.class, type), this);
        eventDao = new EventDao(initConfig(daoConfigMap, EventDao.class, type), this);
        tripDao = new TripDao(initConfig(daoConfigMap, TripDao.class, type), this);
        trackpointDao = new TrackpointDao(initConfig(daoConfigMap, TrackpointDao.class, type), this);
        tripHasObjectDao = new TripHasObjectDao(initConfig(daoConfigMap, TripHasObjectDao.class, type), this);
        itemParamTranslationDao = new ItemParamTranslationDao(initConfig(daoConfigMap, ItemParamTranslationDao.class, type), this);
        itemParamGroupDao = new ItemParamGroupDao(initConfig(daoConfigMap, ItemParamGroupDao.class, type), this);
        itemParamGroupTranslationDao = new ItemParamGroupTranslationDao(initConfig(daoConfigMap, ItemParamGroupTranslationDao.class, type), this);
        itemCategoryDao = new ItemCategoryDao(initConfig(daoConfigMap, ItemCategoryDao.class, type), this);
        cityTranslationDao = new CityTranslationDao(initConfig(daoConfigMap, CityTranslationDao.class, type), this);
        itemCategoryTranslationDao = new ItemCategoryTranslationDao(initConfig(daoConfigMap, ItemCategoryTranslationDao.class, type), this);
        itemHasCategoryDao = new ItemHasCategoryDao(initConfig(daoConfigMap, ItemHasCategoryDao.class, type), this);
        cityDao = new CityDao(initConfig(daoConfigMap, CityDao.class, type), this);
        regionDao = new RegionDao(initConfig(daoConfigMap, RegionDao.class, type), this);
        countryTranslationDao = new CountryTranslationDao(initConfig(daoConfigMap, CountryTranslationDao.class, type), this);
        tripStepDao = new TripStepDao(initConfig(daoConfigMap, TripStepDao.class, type), this);
        itemCategoryHasParentDao = new ItemCategoryHasParentDao(initConfig(daoConfigMap, ItemCategoryHasParentDao.class, type), this);

        // registerDao maps each entity class to its DAO, so generic session calls that take an
        // entity or class reach the right DAO. An entity class without a line here cannot be used
        // through those calls.
        registerDao(Item.class, itemDao);
        registerDao(Multimedia.class, multimediaDao);
        registerDao(MultimediaTranslation.class, multimediaTranslationDao);
        registerDao(Planer.class, planerDao);
        registerDao(ItemTranslation.class, itemTranslationDao);
        registerDao(Filter.class, filterDao);
        registerDao(FilterItem.class, filterItemDao);
        registerDao(FilterTranslation.class, filterTranslationDao);
        registerDao(ItemHasItemParamFloat.class, itemHasItemParamFloatDao);
        registerDao(ItemHasItemParamInt.class, itemHasItemParamIntDao);
        registerDao(ItemHasItemParamString.class, itemHasItemParamStringDao);
        registerDao(ItemParam.class, itemParamDao);
        registerDao(OpenTime.class, openTimeDao);
        registerDao(OpenTimePeriod.class, openTimePeriodDao);
        registerDao(Page.class, pageDao);
        registerDao(Event.class, eventDao);
        registerDao(Trip.class, tripDao);
        registerDao(Trackpoint.class, trackpointDao);
        registerDao(TripHasObject.class, tripHasObjectDao);
        registerDao(ItemParamTranslation.class, itemParamTranslationDao);
        registerDao(ItemParamGroup.class, itemParamGroupDao);
        registerDao(ItemParamGroupTranslation.class, itemParamGroupTranslationDao);
        registerDao(ItemCategory.class, itemCategoryDao);
        registerDao(CityTranslation.class, cityTranslationDao);
        registerDao(ItemCategoryTranslation.class, itemCategoryTranslationDao);
        registerDao(ItemHasCategory.class, itemHasCategoryDao);
        registerDao(City.class, cityDao);
        registerDao(Region.class, regionDao);
        // Registered like the rest, but its DAO has no key, so session calls that load or refresh
        // by key have nothing to use for this entity.
        registerDao(CountryTranslation.class, countryTranslationDao);
        registerDao(TripStep.class, tripStepDao);
        registerDao(ItemCategoryHasParent.class, itemCategoryHasParentDao);
    }

    /** Each session works on its own copy of the config, with its own identity scope. */
    private static DaoConfig initConfig(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The map's DaoConfig is shared, and cloning gives each session its own identity scope.
        // Two activities that each call getDaoSession therefore get independent caches. A class
        // missing from the map makes get return null and clone throw.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        // With IdentityScopeType.None every load builds a new object; with Session, one object per
        // key is kept for this session.
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    /**
     * Getters return the instance built in the constructor; nothing is created lazily or replaced.
     */
    public ItemDao getItemDao() {
        return itemDao;
    }

    public MultimediaDao getMultimediaDao() {
        return multimediaDao;
    }

    public MultimediaTranslationDao getMultimediaTranslationDao() {
        return multimediaTranslationDao;
    }

    public PlanerDao getPlanerDao() {
        return planerDao;
    }

    public ItemTranslationDao getItemTranslationDao() {
        return itemTranslationDao;
    }

    public FilterDao getFilterDao() {
        return filterDao;
    }

    public FilterItemDao getFilterItemDao() {
        return filterItemDao;
    }

    public FilterTranslationDao getFilterTranslationDao() {
        return filterTranslationDao;
    }

    public ItemHasItemParamFloatDao getItemHasItemParamFloatDao() {
        return itemHasItemParamFloatDao;
    }

    public ItemHasItemParamIntDao getItemHasItemParamIntDao() {
        return itemHasItemParamIntDao;
    }

    public ItemHasItemParamStringDao getItemHasItemParamStringDao() {
        return itemHasItemParamStringDao;
    }

    public ItemParamDao getItemParamDao() {
        return itemParamDao;
    }

    public OpenTimeDao getOpenTimeDao() {
        return openTimeDao;
    }

    public OpenTimePeriodDao getOpenTimePeriodDao() {
        return openTimePeriodDao;
    }

    public PageDao getPageDao() {
        return pageDao;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public TripDao getTripDao() {
        return tripDao;
    }

    public TrackpointDao getTrackpointDao() {
        return trackpointDao;
    }

    public TripHasObjectDao getTripHasObjectDao() {
        return tripHasObjectDao;
    }

    public ItemParamTranslationDao getItemParamTranslationDao() {
        return itemParamTranslationDao;
    }

    public ItemParamGroupDao getItemParamGroupDao() {
        return itemParamGroupDao;
    }

    public ItemParamGroupTranslationDao getItemParamGroupTranslationDao() {
        return itemParamGroupTranslationDao;
    }

    public ItemCategoryDao getItemCategoryDao() {
        return itemCategoryDao;
    }

    /**
     * Works with getCityDao: City holds no name, so a city's names are looked up here by cityId
     * and lang.
     */
    public CityTranslationDao getCityTranslationDao() {
        return cityTranslationDao;
    }

    public ItemCategoryTranslationDao getItemCategoryTranslationDao() {
        return itemCategoryTranslationDao;
    }

    public ItemHasCategoryDao getItemHasCategoryDao() {
        return itemHasCategoryDao;
    }

    /**
     * Maps the city table, whose id is also SQLite's rowid.
     */
    public CityDao getCityDao() {
        return cityDao;
    }

    public RegionDao getRegionDao() {
        return regionDao;
    }

    /**
     * Its entities carry no key, so rows are found by querying on id and lang rather than by key
     * lookups.
     */
    public CountryTranslationDao getCountryTranslationDao() {
        return countryTranslationDao;
    }

    public TripStepDao getTripStepDao() {
        return tripStepDao;
    }

    /**
     * Like every DAO here, usable only while the session's database is open; the base activities
     * close it in onDestroy.
     */
    public ItemCategoryHasParentDao getItemCategoryHasParentDao() {
        return itemCategoryHasParentDao;
    }

}
