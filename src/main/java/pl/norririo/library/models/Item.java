/*
 * Item entity holding a place's contact and location data, with relations loaded on demand through
 * the DAO session. These are a trip looked up by the item's own id, plus multimedia, translations,
 * opening periods and three kinds of parameters, each fetched once and then cached. On top of
 * these, the class resolves the translation and city name in a requested language, falling back to
 * the default, and builds a one-line address. The comparators sort item lists by the distance
 * field or by translated name. daoSession is transient, so after deserialization any relation
 * getter that still needs to query throws DaoException.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.StringUtils;

/**
 * Entity mapped to table "item".
 */
public class Item implements Serializable {

    /**
     * Primary key, and the value passed to every relation query below, including the trip lookup.
     */
    private long id;
    private String type;
    private long categoryId;
    /**
     * Nullable; a null cityId or postCityId makes the matching city lookup return null without
     * querying.
     */
    private Long cityId;
    private Long postCityId;
    private String address;
    private String postalCode;
    private String phone;
    private String email;
    private String www;
    private Double latitude;
    private Double longitude;
    private Integer recommended;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Trip trip;
    /**
     * The id that the cached trip was loaded for; null until the first load.
     */
    private Long trip__resolvedKey;

    /**
     * Each list is null until its getter first runs and is then cached for the life of the object,
     * so later changes to the underlying tables are not seen.
     */
    private List<Multimedia> multimediaList;
    private List<ItemTranslation> itemTranslationList;
    private List<OpenTimePeriod> openTimePeriodList;
    private List<ItemHasItemParamInt> itemHasItemParamIntList;
    private List<ItemHasItemParamFloat> itemHasItemParamFloatList;
    private List<ItemHasItemParamString> itemHasItemParamStringList;

    /**
     * Starts at 0 and is not a column, so items whose distance was never set all compare equal in
     * ItemDistanceComparator.
     */
    private int distance;

    public Item() {
    }

    public Item(long id, String type, long categoryId, Long cityId, Long postCityId, String address, String postalCode, String phone, String email, String www, Double latitude, Double longitude, Integer recommended) {
        this.id = id;
        this.type = type;
        this.categoryId = categoryId;
        this.cityId = cityId;
        this.postCityId = postCityId;
        this.address = address;
        this.postalCode = postalCode;
        this.phone = phone;
        this.email = email;
        this.www = www;
        this.latitude = latitude;
        this.longitude = longitude;
        this.recommended = recommended;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Long getPostCityId() {
        return postCityId;
    }

    public void setPostCityId(Long postCityId) {
        this.postCityId = postCityId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWww() {
        return www;
    }

    public void setWww(String www) {
        this.www = www;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getRecommended() {
        return recommended;
    }

    public void setRecommended(Integer recommended) {
        this.recommended = recommended;
    }

    /** To-one relationship, resolved on first access. */
    public Trip getTrip() {
        // Reloads if id has changed since the last load. The trip is loaded by this item's own id,
        // and a missing row caches null.
        if (trip__resolvedKey == null || !trip__resolvedKey.equals(id)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TripDao targetDao = daoSession.getTripDao();
            trip = targetDao.load(id);
            trip__resolvedKey = id;
        }
        return trip;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<Multimedia> getMultimediaList() {
        // Synchronized on the Item so that concurrent first calls run the query once. A detached
        // Item throws here rather than returning an empty list.
        if (multimediaList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MultimediaDao targetDao = daoSession.getMultimediaDao();
            multimediaList = targetDao._queryItem_MultimediaList(id);
        }
        return multimediaList;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ItemTranslation> getItemTranslationList() {
        if (itemTranslationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemTranslationDao targetDao = daoSession.getItemTranslationDao();
            itemTranslationList = targetDao._queryItem_ItemTranslationList(id);
        }
        return itemTranslationList;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<OpenTimePeriod> getOpenTimePeriodList() {
        if (openTimePeriodList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OpenTimePeriodDao targetDao = daoSession.getOpenTimePeriodDao();
            openTimePeriodList = targetDao._queryItem_OpenTimePeriodList(id);
        }
        return openTimePeriodList;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ItemHasItemParamInt> getItemHasItemParamIntList() {
        if (itemHasItemParamIntList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemHasItemParamIntDao targetDao = daoSession.getItemHasItemParamIntDao();
            itemHasItemParamIntList = targetDao._queryItem_ItemHasItemParamIntList(id);
        }
        return itemHasItemParamIntList;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ItemHasItemParamFloat> getItemHasItemParamFloatList() {
        if (itemHasItemParamFloatList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemHasItemParamFloatDao targetDao = daoSession.getItemHasItemParamFloatDao();
            itemHasItemParamFloatList = targetDao._queryItem_ItemHasItemParamFloatList(id);
        }
        return itemHasItemParamFloatList;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ItemHasItemParamString> getItemHasItemParamStringList() {
        if (itemHasItemParamStringList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemHasItemParamStringDao targetDao = daoSession.getItemHasItemParamStringDao();
            itemHasItemParamStringList = targetDao._queryItem_ItemHasItemParamStringList(id);
        }
        return itemHasItemParamStringList;
    }

    /** The item's first multimedia, or null when it has none. */
    public Multimedia getThumb() {
        List<Multimedia> multimedia = getMultimediaList();
        // Returns whichever multimedia row the relation query gives first; an item without media
        // yields null rather than throwing.
        return multimedia.isEmpty() ? null : multimedia.get(0);
    }

    /** Distance to the user in metres, set by the lists before sorting; not stored. */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /** Translation in lang, else in the default language, else an empty one; never null. */
    public synchronized ItemTranslation getItemTranslationByLang(String lang) {
        // Same one-level fallback as the filter lookup. With lang "en" absent but a
        // default-language row present, the loop misses and the recursive call with the default
        // finds that row. A null lang throws.
        for (ItemTranslation itemTranslation : getItemTranslationList()) {
            if (lang.equals(itemTranslation.getLang())) {
                return itemTranslation;
            }
        }
        String defaultLang = LangUtils.getBaseDefaultLanguage().getLang();
        return lang.equals(defaultLang) ? new ItemTranslation() : getItemTranslationByLang(defaultLang);
    }

    public CityTranslation getItemCityTranslationByLang(String lang) {
        // The two public wrappers differ only in which city id, cityId or postCityId, they pass.
        return getCityTranslationByLang(cityId, lang);
    }

    public CityTranslation getItemPostCityTranslationByLang(String lang) {
        return getCityTranslationByLang(postCityId, lang);
    }

    /** Name of the city in lang, else in the default language; null when there is neither. */
    private CityTranslation getCityTranslationByLang(Long cityId, String lang) {
        if (cityId == null) {
            return null;
        }
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        CityTranslation cityTranslation = null;
        // One query fetches rows for cityId whose lang is either the requested or the default
        // language. The loop keeps the first row and replaces it only with a row in the requested
        // language, so that language wins in any order. Rows [default, requested] end at
        // requested, rows [requested, default] stay at requested, and with only [default] the
        // default row is returned.
        for (CityTranslation temp : daoSession.getCityTranslationDao().queryBuilder().where(CityTranslationDao.Properties.CityId.eq(cityId),
                CityTranslationDao.Properties.Lang.in(lang, LangUtils.getBaseDefaultLanguage().getLang())).list()) {
            if (cityTranslation == null || lang.equals(temp.getLang())) {
                cityTranslation = temp;
            }
        }
        return cityTranslation;
    }

    /** One line "address, city" in lang; just the address when the city has no name. */
    public String getFullAddress(String lang) {
        CityTranslation cityTranslation = getItemCityTranslationByLang(lang);
        String city = cityTranslation != null ? cityTranslation.getName() : null;
        // A missing city name is passed on as an empty string, never null.
        return StringUtils.prepareAddressString(address, city != null ? city : "");
    }

    public static class ItemDistanceComparator implements Comparator<Item> {
        @Override
        public int compare(Item lhs, Item rhs) {
            // Compares explicitly instead of subtracting, so very large distances cannot overflow;
            // sorts ascending, nearest first.
            return lhs.getDistance() > rhs.getDistance() ? 1 : (lhs.getDistance() < rhs.getDistance() ? -1 : 0);
        }
    }

    public static class ItemNameComparator implements Comparator<Item> {
        @Override
        public int compare(Item lhs, Item rhs) {
            // Both names are looked up in the current language on every comparison, which loads
            // each item's translation list the first time the sort touches it; the order ignores
            // case.
            return String.CASE_INSENSITIVE_ORDER.compare(
                    lhs.getItemTranslationByLang(LangUtils.getCurrentLangString()).getName(),
                    rhs.getItemTranslationByLang(LangUtils.getCurrentLangString()).getName());
        }
    }

}
