/*
 * Holds the server address and the fixed path segments, query markers, enum-backed strings and
 * argument names used to build request URLs for the backend; WebUtils reads SERVER_URL and several
 * of these segments when it concatenates paths. The enums pair each constant with the exact
 * lowercase string that goes into a URL or file name, so callers pass typed values and read the
 * string back through a getter. QuestApiArguments groups the parameter names for the quest module.
 */
package pl.norririo.library.api;

public class WebConstants {

    /**
     * Both fields are mutable and start empty. WebUtils.getServerUrl reads SERVER_URL on every
     * call, so built URLs use whatever value it holds at that moment; with the empty default every
     * path starts with a bare "/".
     */
    public static String SERVER_APPLICATION_NAME = "";
    public static String SERVER_URL = "";

    public static final String API_SEGMENT = "api";
    public static final String APPMODULES_SEGMENT = "appmodules";
    public static final String NEWS_SEGMENT = "news";
    public static final String UMK_WEATHER_SEGMENT = "weather_umk";
    public static final String SEGMENT_SEPARATOR = "/";
    public static final String RANKING_SEGMENT = "ranking";
    public static final String USERS_SEGMENT = "users";
    public static final String CATEGORY_SEGMENT = "category";
    public static final String QUEST_SEGMENT = "quest";
    public static final String MEDIA_SEGMENT = "media";
    public static final String UPDATE_SEGMENT = "update";
    public static final String USER_SEGMENT = "user";
    public static final String PROGRESS_SEGMENT = "progress";
    public static final String JSON_SEGMENT = "json";
    public static final String PHOTO_SEGMENT = "photo";
    public static final String AUDIO_SEGMENT = "audio";
    /**
     * The "?" is part of the constant, so it follows a path segment directly with no separator, as
     * in "/update/json?zip".
     */
    public static final String ZIP_SEGMENT = "?zip";
    public static final String QUESTION_MARK_SEGMENT = "?";
    public static final String VERSION_SEGMENT = "v";
    public static final String HASH_SEGMENT = "hash";
    public static final String MIN_ID_SEGMENT = "minId";
    public static final String THUMB_SEGMENT = "thumb";
    public static final String LAST_MODIFIED_DATABASE_TIME_SEGMENT = "modifiedAt";
    public static final String TRACK_SEGMENT = "track";
    public static final String WEATHER_SEGMENT = "weather";
    public static final String FORECAST_SEGMENT = "forecast";
    public static final String EQUALS_MARK_SEGMENT = "=";
    public static final String TRIP_SEGMENT = "trip";
    public static final String PDF_SEGMENT = "pdf";
    public static final String RATE = "rate";
    public static final String ID_SEGMENT = "id";
    public static final String RATING_SEGMENT = "rating";
    public static final String TASK_SEGMENT = "task";
    public static final String GET_SEGMENT = "get";
    public static final String TILES_SEGMENT = "tiles";
    public static final String CREATE_SEGMENT = "create";
    public static final String BOOKING_SEGMENT = "rezerwuj";
    public static final String BOOKED_SEGMENT = "rezerwacja";
    public static final String EXISTS_SEGMENT = "exists";
    public static final String EXISTS_CREATE_SEGMENT = "existsCreate";
    public static final String FINISH_SEGMENT = "finish";
    public static final String FILTER_SEGMENT = "filter";
    public static final String MAP_SEGMENT = "map";

    public static final String SALT = "YOUR_SALT_HERE";

    /**
     * Each constant carries its lowercase form; getType returns it, e.g. TRIP gives "trip".
     */
    public enum ITEM_TYPE {
        OBJECT("object"),
        TRIP("trip"),
        EVENT("event"),
        SHOW("show");

        private String itemType;

        ITEM_TYPE(String itemType) {
            this.itemType = itemType;
        }

        public String getType() {
            return this.itemType;
        }

        /**
         * The match is exact and case-sensitive. "object", "trip" and "event" map to their
         * constants, and any other string falls through to SHOW, including "show", "Show" and "".
         * A null argument throws NullPointerException from compareTo.
         */
        public static ITEM_TYPE getItemType(String type) {
            return (type.compareTo("object") == 0) ? OBJECT :
                    ((type.compareTo("trip") == 0) ? TRIP :
                            (type.compareTo("event") == 0) ? EVENT : SHOW);
        }
    }

    /**
     * These strings follow "size=" in the WebUtils image URLs, so GEO_128 yields "?size=geo_128&".
     */
    public enum PHOTO_SIZE {
        GEO_24("geo_24"),
        GEO_128("geo_128"),
        GEO_256("geo_256"),
        GEO_400("geo_400"),
        GEO_600("geo_600"),
        DEFAULT("default");

        private String photoSize;

        PHOTO_SIZE(String photoSize) {
            this.photoSize = photoSize;
        }

        public String getPhotoSizeString() {
            return photoSize;
        }

    }

    public enum FILE_EXTENSION {
        PNG("png"),
        GPX("gpx"),
        JPG("jpg"),
        MP3("mp3"),
        PDF("pdf"),
        JSON("json");

        private String fileExtension;

        FILE_EXTENSION(String fileExtension) {
            this.fileExtension = fileExtension;
        }

        public String getFileExtensionString() {
            return fileExtension;
        }

        /**
         * Only adds the leading dot, so JPG gives ".jpg" while getFileExtensionString gives "jpg".
         */
        public String getFileExtensionWithDotString() {
            return "." + fileExtension;
        }
    }

    /**
     * Interface fields are implicitly public static final, so these names are reached as
     * QuestApiArguments.USER_ID_ARG without an instance.
     */
    public interface QuestApiArguments {
        String USER_ID_ARG = "user_id";
        String USER_NICKNAME_ARG = "nickname";
        String USER_FB_ID_ARG = "fb_id";
        String QUEST_ID_ARG = "quest_id";
        String PROGRESS_ARG = "progress";
        String ID_ARG = "id";
    }
}
