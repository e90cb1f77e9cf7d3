/*
 * Builds absolute request URLs for media, updates, weather, news, ratings and the quest module by
 * joining WebConstants.SERVER_URL with fixed path segments and optional query strings. Every
 * public builder reaches getServerUrl, either directly or through the layered helpers getMediaUrl,
 * getPhotoUrl, getThumbUrl, getAudioUrl, getFilterUrl and getQuestUrl. SERVER_URL is therefore the
 * only shared state and must be set before any URL is built. Image builders that take a size end
 * their query with "&", so the caller can append further parameters directly.
 */
package pl.norririo.library.api;

import android.util.Log;

import java.util.Map;

public class WebUtils {

    private static final String TAG = WebUtils.class.getSimpleName();

    /**
     * Only static builders exist, so instantiation is blocked.
     */
    private WebUtils() {
    }

    /**
     * The path part only: entries are written in the map's own iteration order as key, "/",
     * value, separated by "/", and the result always ends with "/". Pass an ordered map when the
     * server expects a fixed order.
     */
    private static String prepareUrl(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator goes only between entries: {"a":"1","b":"2"} gives "a/1/b/2/", and an
            // empty map gives just "/".
            if (sb.length() > 0) {
                sb.append("/");
            }
            sb.append(entry.getKey()).append("/").append(entry.getValue());
        }
        sb.append("/");
        return (sb.toString());
    }

    public static String getServerUrl() {
        return WebConstants.SERVER_URL;
    }

    public static String getServerUrlWithSegmentSeparator() {
        return (getServerUrl()+ WebConstants.SEGMENT_SEPARATOR);
    }

    public static String getMediaUrl() {
        return (getServerUrl() + "/" + WebConstants.MEDIA_SEGMENT);
    }

    public static String getFilterUrl() {
        return (getMediaUrl() + "/filter");
    }

    /**
     * prepareUrl's output already ends with "/" and gets a leading "/" here. With SERVER_URL equal
     * to S and one entry a=1 the result is "S/media/filter/a/1/"; an empty map gives
     * "S/media/filter//".
     */
    public static String getFilterUrlWithParams(Map<String, String> params) {
        return (getFilterUrl() + "/" + prepareUrl(params));
    }

    private static String getPhotoUrl() {
        return (getMediaUrl() + "/" + WebConstants.PHOTO_SEGMENT);
    }

    /**
     * A null size returns the bare path ".../media/photo/<id>". Otherwise the query is added, e.g.
     * GEO_400 gives ".../media/photo/7?size=geo_400&".
     */
    public static String getObjectPhotoWithParams(long id, WebConstants.PHOTO_SIZE photoSize) {
        String url = getPhotoUrl() + "/" + id;
        if (photoSize != null) {
            url += "?size=" + photoSize.getPhotoSizeString() + "&";
        }
        return url;
    }

    /**
     * Only a positive pixel count adds a size, prefixed with "px_": 200 gives "?size=px_200&".
     * Zero or a negative value returns the bare path.
     */
    public static String getObjectPhotoWithParams(long id, int photoSizeInPixels) {
        String url = getPhotoUrl() + "/" + id;
        if (photoSizeInPixels > 0) {
            url += "?size=px_" + photoSizeInPixels + "&";
        }
        return url;
    }

    /**
     * The string is inserted as given, without URL encoding; null omits the query.
     */
    public static String getObjectPhotoWithParams(long id, String photoSize) {
        String url = getPhotoUrl() + "/" + id;
        if (photoSize != null) {
            url += "?size=" + photoSize + "&";
        }
        return url;
    }

    /**
     * This path starts at the server root, not the media URL, but follows the same null rule as
     * the photo builders.
     */
    public static String getTripMapImageWithParams(long id, WebConstants.PHOTO_SIZE photoSize) {
        String url = getServerUrl() + "/trip/map/" + id;
        if (photoSize != null) {
            url += "?size=" + photoSize.getPhotoSizeString() + "&";
        }
        return url;
    }

    /**
     * Follows the same "px_" rule as the pixel photo overload: 0 or less returns
     * "S/trip/map/<id>".
     */
    public static String getTripMapImageWithParams(long id, int photoSizeInPixels) {
        String url = getServerUrl() + "/trip/map/" + id;
        if (photoSizeInPixels > 0) {
            url += "?size=px_" + photoSizeInPixels + "&";
        }
        return url;
    }

    private static String getThumbUrl() {
        return (getMediaUrl() + "/" + WebConstants.THUMB_SEGMENT);
    }

    /**
     * News images come from the thumb path; a null size omits the query.
     */
    public static String getNewsPhotoWithParams(long id, WebConstants.PHOTO_SIZE photoSize) {
        String url = getThumbUrl() + "/" + id;
        if (photoSize != null) {
            url += "?size=" + photoSize.getPhotoSizeString() + "&";
        }
        return url;
    }

    private static String getAudioUrl() {
        return (getMediaUrl() + "/" + WebConstants.AUDIO_SEGMENT);
    }

    public static String getAudioWithParams(long id) {
        return (getAudioUrl() + "/" + id);
    }

    /**
     * Produces the same string as getTripTrackUrl for the same id.
     */
    public static String getGPXUrl(long tripId) {
        return (getServerUrl() + "/trip/track/" + tripId);
    }

    public static String getPDFUrl(long multimediaId) {
        return (getServerUrl() + "/media/pdf/" + multimediaId);
    }

    /**
     * The version follows "v" with no separator, so version "3" gives ".../v3". deviceId and hash
     * are inserted unencoded.
     */
    public static String getUpdateZipUrl(String deviceId, String hash, String version) {
        return (getServerUrl() + "/id/" + deviceId + "/hash/" + hash + "/v" + version);
    }

    /**
     * photoSize is dereferenced without a null check here, so null throws NullPointerException;
     * use getCategoryPhotoWithoutParams when there is no size.
     */
    public static String getCategoryPhotoWithParams(long filterId, WebConstants.PHOTO_SIZE photoSize) {
        return (getServerUrl() + "/media/category/" + filterId + "?size=" + photoSize.getPhotoSizeString() + "&");
    }

    public static String getCategoryPhotoWithoutParams(long filterId) {
        return (getServerUrl() + "/media/category/" + filterId);
    }

    /**
     * Uses a fixed query "?type=marker&" in place of a size.
     */
    public static String getCategoryMarker(long filterId) {
        return (getServerUrl() + "/media/category/" + filterId + "?type=marker&");
    }

    /**
     * Like the category variant, this needs a non-null photoSize.
     */
    public static String getFilterPhotoWithParams(long filterId, WebConstants.PHOTO_SIZE photoSize) {
        return (getServerUrl() + "/media/filter/" + filterId + "?size=" + photoSize.getPhotoSizeString() + "&");
    }

    public static String getUpdateUrl() {
        return (getServerUrl() + "/update/json");
    }

    public static String getZipUpdateUrl() {
        return (getServerUrl() + "/update/json?zip");
    }

    /**
     * The URL ends at "minId=" so the caller appends the value directly, e.g.
     * "S/update/news?minId=42".
     */
    public static String getNewsFromLastUrl() {
        return (getServerUrl() + "/update/news?minId=");
    }

    public static String getTransportUpdateURL() {
        return (getServerUrl() + "/update/json?schedule=1");
    }

    public static String getTripTrackUrl(long tripId) {
        return (getServerUrl() + "/trip/track/" + tripId);
    }

    public static String getWeatherUrl() {
        return (getServerUrl() + "/" + WebConstants.API_SEGMENT + "/" + WebConstants.WEATHER_SEGMENT);
    }

    /**
     * The flag becomes 1 or 0: true gives "S/api/weather?forecast=1". The result is logged at
     * debug level before it is returned.
     */
    public static String getWeatherUrl(boolean forecast) {
        String weatherUrl = getWeatherUrl() + "?" + WebConstants.FORECAST_SEGMENT + "=" + (forecast ? 1 : 0);
        Log.d(TAG, "url: " + weatherUrl);


        return (weatherUrl);
    }

    public static String getAppModulesUrl() {
        return (getServerUrl() + "/" + WebConstants.API_SEGMENT + "/" + WebConstants.APPMODULES_SEGMENT);
    }

    public static String getUmkWeatherUrl() {
        String weahterUrl = (getServerUrl() + "/" + WebConstants.API_SEGMENT + "/" + WebConstants.UMK_WEATHER_SEGMENT);
        Log.d(TAG, "weatherUrl: " + weahterUrl);
        return weahterUrl;
    }

    public static String getNewsUrl() {
        return (getServerUrl() + "/" + WebConstants.API_SEGMENT + "/" + WebConstants.NEWS_SEGMENT);
    }

    /**
     * Appends the news id to the list URL, e.g. 5 gives "S/api/news/5".
     */
    public static String getNewsUrl(long newsId) {
        return (getServerUrl() + "/" + WebConstants.API_SEGMENT + "/" + WebConstants.NEWS_SEGMENT + "/" + newsId);
    }

    public static String getLastModifiedUrl() {
        return (getServerUrl() + "/update/modifiedAt");
    }

    public static String getUpdateTrackUrl(long trackId) {
        return (getServerUrl() + "/update/track/" + trackId);
    }

    public static String getRating() {
        return (getServerUrl() + "/rating/get");
    }

    public static String getRateUrl() {
        return (getServerUrl() + "/rating/rate");
    }

    /**
     * Base for every quest builder below; each appends one or two segments, e.g.
     * "S/quest/user/exists".
     */
    public static String getQuestUrl() {
        return (getServerUrl() + "/" + WebConstants.QUEST_SEGMENT);
    }


    public static String getQuestMediaUrl() {
        return (getQuestUrl() + "/" + WebConstants.MEDIA_SEGMENT);
    }

    public static String getQuestUpdateUrl() {
        return (getQuestUrl() + "/" + WebConstants.UPDATE_SEGMENT);
    }

    public static String getQuestUserExistsUrl() {
        return (getQuestUrl() + "/" + WebConstants.USER_SEGMENT + "/" + WebConstants.EXISTS_SEGMENT);
    }

    public static String getQuestUserCreateUrl() {
        return (getQuestUrl() + "/" + WebConstants.USER_SEGMENT + "/" + WebConstants.CREATE_SEGMENT);
    }


    public static String getQuestUserExistsCreateUrl() {
        return (getQuestUrl() + "/" + WebConstants.USER_SEGMENT + "/" + WebConstants.EXISTS_CREATE_SEGMENT);
    }

    public static String getQuestProgressExistsUrl() {
        return (getQuestUrl() + "/" + WebConstants.PROGRESS_SEGMENT + "/" + WebConstants.EXISTS_SEGMENT);
    }

    public static String getQuestProgressCreateUrl() {
        return (getQuestUrl() + "/" + WebConstants.PROGRESS_SEGMENT + "/" + WebConstants.CREATE_SEGMENT);
    }

    /**
     * The three ranking URLs differ only in their last segment: "user", "users" or "quest".
     */
    public static String getQuestRankingUserUrl() {
        return (getQuestUrl() + "/" + WebConstants.RANKING_SEGMENT + "/" + WebConstants.USER_SEGMENT);
    }

    public static String getQuestRankingUsersUrl() {
        return (getQuestUrl() + "/" + WebConstants.RANKING_SEGMENT + "/" + WebConstants.USERS_SEGMENT);
    }

    public static String getQuestRankingQuestUrl() {
        return (getQuestUrl() + "/" + WebConstants.RANKING_SEGMENT + "/" + WebConstants.QUEST_SEGMENT);
    }

    /**
     * Shares the "progress" prefix with the exists and create URLs above, giving
     * "S/quest/progress/finish".
     */
    public static String getQuestProgressFinishUrl() {
        return (getQuestUrl() + "/" + WebConstants.PROGRESS_SEGMENT + "/" + WebConstants.FINISH_SEGMENT);
    }
}
