/*
 * Keeps small pieces of app state in one private SharedPreferences file: a first-run flag, the
 * last update time, the stored app version code, the last weather string, and a rated flag for
 * each item id. Every method opens the same file by name and either reads one key with a default
 * or writes one key and commits it before returning. The update time has a two-step fallback:
 * getLastUpdate treats -1 as missing and hands over to getLastUpdateTime, which supplies a fixed
 * calendar default.
 */
package pl.norririo.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SharedPreferencesUtils {

    /**
     * Every method opens the file by this name, so renaming it starts every reader from its
     * defaults.
     */
    public static final String DORMEREN_SHARED_PREFERENCES = "dormeren_shared_preferences";
    public static final String FIRST_RUN_KEY = "first_run";
    public static final String LAST_UPDATE_KEY = "last_update";
    public static final String VERSION_CODE_KEY = "version_code";
    public static final String LAST_WEATHER_KEY = "last_weather";


    /**
     * Returns the stored flag and, when it is false or absent, stores true, so the first call on
     * an install returns false and later calls return true until setWasFirstRun changes it.
     */
    public static boolean wasFirstRun(Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(DORMEREN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        boolean wasFirstRun = sharedPreferences.getBoolean(FIRST_RUN_KEY, false);
        if (!wasFirstRun) {
            final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.putBoolean(FIRST_RUN_KEY, true);
            // commit writes synchronously, so a following wasFirstRunWithoutModifying call already
            // sees true.
            sharedPreferencesEditor.commit();
        }
        return wasFirstRun;
    }

    /**
     * Same read as wasFirstRun without the write, so repeated calls keep returning false until
     * something stores the flag.
     */
    public static boolean wasFirstRunWithoutModifying(Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(DORMEREN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        boolean wasFirstRun = sharedPreferences.getBoolean(FIRST_RUN_KEY, false);
        return wasFirstRun;
    }


    public static void setWasFirstRun(final Context c, boolean value) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(DORMEREN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(FIRST_RUN_KEY, value);
        sharedPreferencesEditor.commit();
    }

    public static void setLastUpdate(final Context c, long now) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(DORMEREN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putLong(LAST_UPDATE_KEY, now);
        sharedPreferencesEditor.commit();
    }

    /**
     * Same as the overload above, with the current wall-clock time in milliseconds as the value.
     */
    public static void setLastUpdate(final Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(DORMEREN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putLong(LAST_UPDATE_KEY, System.currentTimeMillis());
        sharedPreferencesEditor.commit();
    }

    /**
     * @return time of last update
     */
    public static long getLastUpdate(Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(DORMEREN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // -1 marks a key that was never written.
        long lastUpdate = sharedPreferences.getLong(LAST_UPDATE_KEY, -1);
        if (lastUpdate == -1) {
            // The fallback reads the same key, so when it is absent the calendar default is
            // returned; a stored -1 is returned again as -1.
            lastUpdate = getLastUpdateTime(c);
        }
        return lastUpdate;
    }


    public static int getApplicationVersionCode(Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(DORMEREN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // -1 means no version code has been stored yet.
        return sharedPreferences.getInt(VERSION_CODE_KEY, -1);
    }

    public static void setApplicationVersionCode(final Context c, int versionCode) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(DORMEREN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt(VERSION_CODE_KEY, versionCode);
        sharedPreferencesEditor.commit();
    }

    /**
     * @return stored time of last update, or 15 May 2015 if none is stored
     */
    private static long getLastUpdateTime(Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(DORMEREN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Only year, month and day are set, so the hour, minute and second keep the current time
        // of day.
        Calendar cal = GregorianCalendar.getInstance();
        cal.set(Calendar.YEAR, 2015);
        cal.set(Calendar.MONTH, Calendar.MAY);
        cal.set(Calendar.DAY_OF_MONTH, 15);

        // The calendar value is only the default: a stored value, when present, is returned
        // instead.
        return sharedPreferences.getLong(LAST_UPDATE_KEY, cal.getTimeInMillis());
    }

    public static String getLastWeather(Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(DORMEREN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // An empty string is returned when no weather has been stored.
        return sharedPreferences.getString(LAST_WEATHER_KEY, "");
    }

    public static void setLastWeather(final Context c, String weatherJson) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(DORMEREN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString(LAST_WEATHER_KEY, weatherJson);
        sharedPreferencesEditor.commit();
    }


    public static boolean isRated(final Context c, long id){
        SharedPreferences sharedPreferences = c.getSharedPreferences(DORMEREN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // The id becomes the key as a decimal string, for example 42 -> "42", in the same file as
        // the named keys; unknown ids read as false.
        return sharedPreferences.getBoolean(Long.toString(id), false);
    }

    public static void setRated(final Context c, long id) {
        SharedPreferences sharedPreferences = c.getSharedPreferences(DORMEREN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        // Only ever stores true; no method here clears a rated flag.
        sharedPreferencesEditor.putBoolean(Long.toString(id), true);
        sharedPreferencesEditor.commit();
    }


}
