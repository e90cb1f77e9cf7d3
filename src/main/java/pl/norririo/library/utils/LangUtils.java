/*
 * Keeps process-wide language settings in static fields: the languages the app offers and a
 * fallback default. The effective language is chosen by matching the JVM default locale against
 * the offered list. Because setLang changes that default locale and the resources' configuration,
 * it also changes what getDefaultLang and the methods built on it return afterwards.
 */
package pl.norririo.library.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LangUtils {

    public static void setAvailableLanguages(List<LANG> availableLang) {
        availableLanguages = availableLang;
    }

    public static List<LANG> getAvailableLanguages() {
        return availableLanguages;
    }

    public static void setDefaultLanguage(LANG defaultLang) {
        defaultLanguage = defaultLang;
    }

    public static void setLang(Context context, String language) {
        // The Locale constructor lowercases the language code, so the uppercasing does not change
        // the resulting language; e.g. "pl" still gives language "pl".
        Locale locale = new Locale(language.toUpperCase(Locale.US));
        Locale.setDefault(locale);
        Configuration config = new Configuration();

        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }


    public static String getCurrentLangString() {
        return getDefaultLang().getLang();
    }


    public static LANG getBaseDefaultLanguage() {
        return defaultLanguage;
    }


    public static Locale getCurrentLocale() {
        // substring(3) drops the language part and the underscore of codes such as "pl_PL",
        // leaving "PL" as the country.
        Locale loc = new Locale(getDefaultLang().getLang(), getDefaultLang().getLocale().substring(3));
        Log.w("Tomek", loc.getLanguage());
        return loc;
    }

    /*
    * Returns the available language matching the system locale,
    * or the configured default language if none matches.
    * */
    public static LANG getDefaultLang() {
        // Only the two-letter language is compared; an empty list always falls through to the
        // default.
        for (LANG lang : availableLanguages) {
            if (Locale.getDefault().getLanguage().equals(lang.getLang())) {
                return lang;
            }
        }
        return defaultLanguage;
    }


    /**
     * Starts empty, so until setAvailableLanguages is called every lookup returns defaultLanguage.
     */
    private static List<LANG> availableLanguages = new ArrayList<>();
    private static LANG defaultLanguage = LANG.ENGLISH;


    @Deprecated
    public static String getLocaleString(Context context) {
        // The resource is looked up by its name at run time rather than through a generated id.
        int id = context.getResources().getIdentifier("app_lang", "string", context.getPackageName());
        String translation = context.getString(id);
        return translation;
    }

    public enum LANG {
        POLISH("pl", "pl_PL"),
        ENGLISH("en", "en_EN"),
        GERMAN("de", "de_DE"),
        CZECH("cs", "cs_CZ"),
        RUSSIAN("ru", "ru_RU");

        private String lang;
        private String locale;

        private LANG(String lang, String locale) {
            this.lang = lang;
            this.locale = locale;
        }

        public String getLang() {
            return lang;
        }

        public String getLocale() {
            return locale;
        }

        /**
         * Exact string match on the short codes; any other code maps to ENGLISH.
         */
        public static LANG getLang(String lang) {
            if (lang.compareTo("pl") == 0)
                return POLISH;
            else if (lang.compareTo("en") == 0)
                return ENGLISH;
            else if (lang.compareTo("de") == 0)
                return GERMAN;
            else if (lang.compareTo("cs") == 0)
                return CZECH;
            else if (lang.compareTo("ru") == 0)
                return RUSSIAN;

            return ENGLISH;
        }
    }

}
