/*
 * Static helpers that turn values into display text: distances in metres or kilometres, with
 * Cyrillic units when the default language is Russian; durations; degree-minute-second
 * coordinates; addresses; and HTML documents wrapped around a body fragment.
 * substitutePolishLettersWithNormal turns a name into a URL slug, and prepareDormerenUrl places
 * that slug after the server URL, an id and a prefix. stripUnderlines replaces each link span of a
 * TextView with a subclass that draws no underline. The only shared state is the formatter and the
 * character map, which is filled once at class load and only read afterwards.
 */
package pl.norririo.library.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.CityTranslation;
import pl.norririo.library.models.Item;

public class StringUtils {

    /**
     * Opens the document with a UTF-8 meta tag and a margin-free body, and must be closed with
     * HTML_FOOTER, as prepareHtmlString(String) does.
     */
    public static final String HTML_HEADER = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'></head><body style='margin:0px; font-size:14px;'>";
    public static final String HTML_FOOTER = "</body></html>";
    /**
     * Prints up to two decimals with no trailing zeros (2.0 -> "2", 2.5 -> "2.5"); here it only
     * receives the results of integer division, so it prints whole numbers.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * Placeholders in order: server URL with separator, numeric id, prefix, slug.
     */
    private static String dormerenUrlFormat = "%s%d%s%s";
    /**
     * Maps a lower-case character to its replacement; a value of (char) 0 means the character is
     * dropped.
     */
    private static Map<Character, Character> polishLettersMap = new HashMap<>();

    static {
        polishLettersMap.put('ą', 'a');
        polishLettersMap.put('ę', 'e');
        polishLettersMap.put('ó', 'o');
        polishLettersMap.put('ś', 's');
        polishLettersMap.put('ł', 'l');
        polishLettersMap.put('ż', 'z');
        polishLettersMap.put('ź', 'z');
        polishLettersMap.put('ć', 'c');
        polishLettersMap.put('ń', 'n');

        // Spaces become hyphens so the words of a slug stay separated.
        polishLettersMap.put(' ', '-');
        polishLettersMap.put('!', (char) 0);
        polishLettersMap.put('.', (char) 0);
        polishLettersMap.put(',', (char) 0);
        polishLettersMap.put('?', (char) 0);
        polishLettersMap.put('”', (char) 0);
        polishLettersMap.put('„', (char) 0);
        polishLettersMap.put(')', (char) 0);
        polishLettersMap.put('(', (char) 0);

    }

    /**
     * The string is lower-cased, then each character is mapped: "Śnieżka" -> "sniezka". A space
     * becomes '-' and the punctuation mapped to 0 is left out: "Stary Rynek, (1)" ->
     * "stary-rynek-1".
     */
    public static String substitutePolishLettersWithNormal(String org) {

        StringBuilder sb = new StringBuilder();

        // Lower-casing first lets upper-case letters such as 'Ś' hit the lower-case keys;
        // characters not in the map, such as digits, are copied unchanged.
        for (char ch : org.toLowerCase().toCharArray()) {
            if (polishLettersMap.containsKey(ch)) {
                // A zero value is the drop marker, so nothing is appended for that character.
                if (polishLettersMap.get(ch) != 0) {
                    sb.append(polishLettersMap.get(ch));
                }
            } else {
                sb.append(ch);
            }
        }

        return (sb.toString()).toLowerCase();

    }

    public static String implode(List<String> stringList, String delimiter) {
        StringBuilder builder = new StringBuilder();
        // Removes the first element from the caller's list, so the list is changed: ["a","b","c"]
        // with "," gives "a,b,c" and leaves [b, c]; an empty list throws
        // IndexOutOfBoundsException.
        builder.append(stringList.remove(0));

        for (String s : stringList) {
            builder.append(delimiter).append(s);
        }

        return builder.toString();
    }

    /**
     * Repeats s count times joined by the delimiter: ("?", 3, ",") -> "?,?,?"; a count of 0 gives
     * an empty list, which implode cannot take.
     */
    public static String duplicateWithDelimiter(String s, int count, String delimiter) {
        List<String> stringList = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < count; ++i) {
            stringList.add(s);
        }
        return implode(stringList, delimiter);
    }

    public static String join(Collection<?> s, String delimiter) {
        StringBuilder builder = new StringBuilder();
        Iterator<?> iter = s.iterator();

        // The delimiter goes only between elements: [1, 2, 3] with "-" -> "1-2-3"; an empty
        // collection gives "".
        while (iter.hasNext()) {
            builder.append(iter.next());
            if (!iter.hasNext()) {
                break;
            }
            builder.append(delimiter);
        }
        return builder.toString();
    }


    public static String prepareDistanceString(int distance) {

        String distanceString;

        String kmString = "km";
        String mString = "m";


        if (LangUtils.getDefaultLang() == LangUtils.LANG.RUSSIAN) {
            kmString = "км";
            mString = "м";
        }

        // Integer division truncates: 2500 -> "2 km", 1999 -> "1 km", and exactly 1000 stays "1000
        // m".
        if (distance > 1000) {
            distanceString = distance / 1000 + " " + kmString;
        } else {
            distanceString = distance + " " + mString;
        }

        return distanceString;
    }

    public static String prepareDistanceString(float distance) {

        String distanceString;

        String kmString = "km";
        String mString = "m";

        if (LangUtils.getDefaultLang() == LangUtils.LANG.RUSSIAN) {
            kmString = "км";
            mString = "м";
        }
        // Above 10000 the cast truncates (25400 -> "25 km"); between 1000 and 10000 float division
        // keeps the fraction (2500 -> "2.5 km"); below that the float prints as is (500 -> "500.0
        // m").
        if (distance > 10000) {
            distanceString = (int) distance / 1000 + " " + kmString;
        } else if (distance > 1000) {
            distanceString = distance / 1000 + " " + kmString;
        } else {
            distanceString = distance + " " + mString;
        }
        return distanceString;
    }

    public static String prepareDurationStringHours(int duration) {

        String durationString;
        // Remainders above 10 minutes give tenths of an hour: 135 -> 15 min left -> "2.2h"; a
        // remainder of 10 or less gives minutes, e.g. 125 -> "125 min".
        if (duration % 60 > 10) {
            durationString = (duration / 60) + "." + ((duration % 60) / 6) + "h";
        } else {
            durationString = (duration) + " min";
        }
        return durationString;
    }

    public static String prepareDurationString(int duration) {
        String durationString;
        // Whole hours only, since the division is on ints: 150 -> "2 h"; 60 and below stay in
        // minutes, e.g. 60 -> "60 min".
        if (duration > 60) {
            durationString = decimalFormat.format(duration / 60) + " h";
        } else {
            durationString = duration + " min";
        }

        return durationString;
    }

    public static String prepareDurationStringWithMinutes(int duration) {

        String durationString;
        if (duration > 60) {
            int h = duration / 60;
            // m is the leftover minutes: 150 -> h = 2, m = 30 -> "2 h 30 min"; 120 -> "2 h"
            // because m is 0.
            int m = duration - h * 60;

            durationString = decimalFormat.format(duration / 60) + " h";

            if (m > 0) {
                durationString += " " + m + " min";
            }

        } else {
            durationString = duration + " min";
        }

        return durationString;
    }


    public static String prepareCoordinatesString(double latitude, double longitude) {


        String latitudeString;
        String longitudeString;

        StringBuilder lonSb = new StringBuilder();

        // The remainder keeps the fractional degree as seconds: 52.25 * 3600 = 188100, % 3600 =
        // 900 -> 15' 0''.
        double latitudeSec = (latitude * 3600) % 3600;
        double longitudeSec = (longitude * 3600) % 3600;

        int latMin = (int) latitudeSec / 60;
        int latSec = (int) Math.round(latitudeSec % 60);

        int lonMin = (int) longitudeSec / 60;
        int lonSec = (int) Math.round(longitudeSec % 60);


        // Degrees are truncated by the int cast and the suffixes are always "E" and "N", whatever
        // the sign of the input.
        lonSb.append((int) longitude).append("°").append(lonMin).append("'").append(lonSec).append("''").append("E");

        latitudeString = (int) latitude + "°" + latMin + "'" + latSec + "''" + "N";
        longitudeString = lonSb.toString();

        latitudeString += " ";

        return latitudeString + longitudeString;
    }


    public static String prepareHtmlString(final String string) {
        return HTML_HEADER + string + HTML_FOOTER;
    }

    public static String prepareHtmlString(String string, String textColor) {
        // Unlike HTML_HEADER, the body gets 5px padding and the given CSS text colour.
        String tmpHead = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'></head><body style='padding: 5px; margin:0px; font-size:14px; color: " + textColor + "; '>";
        return tmpHead + string + HTML_FOOTER;
    }

    public static String prepareHtmlString(Context context, String string, int resourceColorString) {
        String textColor = getColorStringFromResources(context, resourceColorString);
        return prepareHtmlString(string, textColor);
    }

    // Drops the alpha part of a "#AARRGGBB" colour resource string
    protected static String getColorStringFromResources(Context context, int resourceColorString) {
        // For example "#FF112233" -> "#112233"; the resource string must be at least 9 characters
        // long.
        return  "#"+ context.getString(resourceColorString).subSequence(3, 9);
    }

    public static boolean isInStringArray(ArrayList<String> array, String string) {
        for(String str: array) {
            // Matches a substring in either direction: ["Kraków"] with "Krak" is true; an empty
            // search string matches any element, and an empty list gives false.
            if(str.contains(string) || string.contains(str)){
                return true;
            }
        }
        return false;
    }

    public static String prepareHtmlString(String string, String textColor, boolean hasLinks) {
        String tmpHead = "";
        if(hasLinks) {
            // Link styling goes into a style block, so anchors in the body are bold, coloured and
            // not underlined.
            tmpHead =  "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'><style type=\"text/css\">\n" +
                    "a {color:#008bb9; font-weight:bold; text-decoration:none}</style></head>" +
                    "<body style='padding: 5px; margin:0px; font-size:14px; color: " + textColor + "; '>";
        } else {
            tmpHead = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'></head>" +
                    "<body style='padding: 5px; margin:0px; font-size:14px; color: " + textColor + "; '>";
        }
        return tmpHead + string + HTML_FOOTER;
    }

    public static String prepareHtmlString(String string, String textColor, String background) {
        // Sets the page background and drops the body padding to 0px, unlike the colour-only
        // overloads.
        String tmpHead = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'><style type=\"text/css\">\n" +
                "image {background:#d2d2d2}</style></head>" +
                "<body style='background-color:" + background + "; padding: 0px; margin:0px; font-size:14px; color: " + textColor + "; '>";
        return tmpHead +string + HTML_FOOTER;
    }
    public static String prepareHtmlString(String string, String textColor, String background,  final int fontSize) {
        String tmpHead = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'><style type=\"text/css\">\n" +
                "image {background:#d2d2d2}</style></head>" +
                "<body style='background-color:" + background + "; padding: 0px; margin:0px; font-size:"+fontSize+"px; color: " + textColor + "; '>";
        return tmpHead +string + HTML_FOOTER;
    }


    public static String prepareDormerenUrl(String string, long id, String prefix) {
        // For id 42, prefix "-" and name "Stary Rynek" this gives the server URL followed by
        // "42-stary-rynek".
        return String.format(dormerenUrlFormat, WebUtils.getServerUrlWithSegmentSeparator(), id, prefix, substitutePolishLettersWithNormal(string));
    }

    public static String prepareAddressString(String address, String city, String separator) {
        String addressSafe = "";
        // If either part is null the result is "".
        if (address != null && city != null) {
            addressSafe = address;
            // The separator is added only when both parts are non-empty: ("Main 1", "City") ->
            // "Main 1, City", ("", "City") -> "City", and an empty city gives the address alone.
            if (!city.isEmpty()) {
                if (!address.isEmpty()) {
                    addressSafe += separator;
                }
                addressSafe += city;
            }
        }

        return addressSafe;
    }

    public static boolean isEmpty(String string) {
        return string == null || string.trim().length() == 0;
    }

    public static String prepareAddressString(String address, String city) {

        return prepareAddressString(address, city, ", ");

    }


    /**
     * Changes only how the link is drawn; the URL and click handling come from URLSpan.
     */
    private static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }


    public static void stripUnderlines(TextView textView) {
        Spannable s;
        try {

            // The cast works when the TextView already holds a Spannable; otherwise the exception
            // is caught and a spannable copy of the text is made.
            s = (Spannable) textView.getText();
        } catch (Exception e) {

            s = Spannable.Factory.getInstance().newSpannable(textView.getText());
        }
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            // The range is read before removal, because a detached span no longer has a start or
            // end in s.
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        // Needed for the copied-text case, where the new spans exist only in the copy.
        textView.setText(s);

    }


    // Builds a multi-line address from street, postal code, city and post city
    public static String addressMaker(Item mPlace, String lang) {
        StringBuilder string = new StringBuilder("");
        String result;

        if (mPlace == null) {
            result = "";
        } else {

            // A missing translation becomes "", so it is handled the same as an empty name.
            CityTranslation itemCityTranslation = mPlace.getItemCityTranslationByLang(lang);
            String cityName = itemCityTranslation != null ? itemCityTranslation.getName() : "";
            CityTranslation postalcodeCity = mPlace.getItemPostCityTranslationByLang(lang);
            String postCityName = postalcodeCity != null ? postalcodeCity.getName() : "";
            String postalCode = mPlace.getPostalCode();
            boolean emptyCity = TextUtils.isEmpty(cityName), emptyPostalcodecity = TextUtils.isEmpty(postCityName);

            // The four branches depend on whether the city name and post city name are empty; with
            // only postal code and address, the result is "Street 1, PC" on one line.
            if (emptyCity && emptyPostalcodecity) {
                if (!TextUtils.isEmpty(mPlace.getAddress())) {
                    string.append(mPlace.getAddress());
                    if (!TextUtils.isEmpty(postalCode)) {
                        string.append(", ");
                        string.append(postalCode);
                    }
                } else {
                    if (!TextUtils.isEmpty(postalCode)) {
                        string.append(postalCode);
                    }
                }
            } else if (!emptyCity && !emptyPostalcodecity) {
                // With both names present the city comes first and the post city closes the second
                // line: "City, Street 1,\nPC PostCity".
                string.append(cityName);
                if (!TextUtils.isEmpty(mPlace.getAddress())) {
                    string.append(", ");
                    string.append(mPlace.getAddress());
                    if (!TextUtils.isEmpty(postalCode)) {
                        string.append(",\n");
                        string.append(postalCode);
                        string.append(" " + postCityName);
                    } else {
                        string.append(",\n");
                        string.append(postCityName);
                    }
                } else {
                    if (!TextUtils.isEmpty(postalCode)) {
                        string.append(",\n");
                        string.append(postalCode);
                        string.append(" " + postCityName);
                    } else {
                        string.append(",\n");
                        string.append(postCityName);
                    }

                }
            } else if (emptyCity && !emptyPostalcodecity) {
                // With only the post city, the address leads: "Street 1,\nPC PostCity", or "PC
                // PostCity" with no address.
                if (!TextUtils.isEmpty(mPlace.getAddress())) {
                    string.append(mPlace.getAddress());
                    if (!TextUtils.isEmpty(postalCode)) {
                        string.append(",\n");
                        string.append(postalCode);
                        string.append(" " + postCityName);
                    } else {
                        string.append(",\n");
                        string.append(postCityName);
                    }
                } else {
                    if (!TextUtils.isEmpty(postalCode)) {
                        string.append(postalCode);
                        string.append(" " + postCityName);
                    } else {
                        string.append(postCityName);
                    }

                }
            } else {
                // With only the city name, it takes the post city's place after the postal code:
                // "Street 1,\nPC City".
                if (!emptyCity && emptyPostalcodecity) {
                    if (!TextUtils.isEmpty(mPlace.getAddress())) {
                        string.append(mPlace.getAddress());
                        if (!TextUtils.isEmpty(postalCode)) {
                            string.append(",\n");
                            string.append(postalCode);
                            string.append(" " + cityName);
                        } else {
                            string.append(",\n");
                            string.append(cityName);
                        }
                    } else {
                        if (!TextUtils.isEmpty(postalCode)) {
                            string.append(postalCode);
                            string.append(" " + cityName);
                        } else {
                            string.append(cityName);
                        }

                    }
                }
            }
            result = string.toString();
        }
        return result;
    }


}
