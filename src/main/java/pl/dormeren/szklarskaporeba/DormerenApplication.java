/*
 * Sets up the process once in onCreate and publishes the results through static fields that
 * activities read: the popup offset, two typefaces, the town's map bounding box and the weather
 * address. Crash reporting starts only in non-debuggable builds. Shared library settings are fixed
 * here before any activity runs: the server address, the default GPS location, the image loader,
 * the language list with Polish as default, and the default font.
 */
package pl.dormeren.szklarskaporeba;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.BoundingBoxE6;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.FontUtils;

public class DormerenApplication extends Application {

    public static int popUpOffset;
    public static Typeface bold;
    public static Typeface book;

    public static BoundingBoxE6 SZKLARSKA_BOUNDING_BOX;
    public static String weatherUrl;
    @Override
    public void onCreate() {
        super.onCreate();
        // The debuggable flag comes from the installed ApplicationInfo, so debug builds skip
        // Crashlytics.
        boolean isDebuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        if(!isDebuggable) {
            Crashlytics.start(this);
        }

        WebConstants.SERVER_URL = "http://server.example";
        GpsService.DEFAULT_LOCATION.setLatitude(50.833333);
        GpsService.DEFAULT_LOCATION.setLongitude(15.533333);
        // osmdroid's constructor takes north, east, south and west in degrees, so the box spans
        // about 50.77 to 50.92 N and 15.32 to 15.61 E.
        SZKLARSKA_BOUNDING_BOX = new BoundingBoxE6(50.9163825,15.61041,50.7704207,15.3242218);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .writeDebugLogs()
                .build();

        // ImageLoader is a process-wide singleton and has to be initialised before any image is
        // displayed.
        ImageLoader.getInstance().init(config);
        List<LangUtils.LANG> availableLanguages = new ArrayList<LangUtils.LANG>();
        availableLanguages.add(LangUtils.LANG.ENGLISH);
        availableLanguages.add(LangUtils.LANG.POLISH);
        availableLanguages.add(LangUtils.LANG.GERMAN);
        availableLanguages.add(LangUtils.LANG.CZECH);
        LangUtils.setAvailableLanguages(availableLanguages);
        LangUtils.setDefaultLanguage(LangUtils.LANG.POLISH);

        float fontPx = 44;
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        // Negative pixel offset for 44 density-independent units, rounded. At density 2.0, 44 * 2
        // + 0.5 = 88.5, and the cast truncates it to 88, giving -88.
        popUpOffset = (int) (-(fontPx * density + 0.5f));

        weatherUrl = "http://weather.example/includes/PogodaRK.php";

        bold = Typeface.createFromAsset(getAssets(), "GillSansMTPro-Bold.otf");
        book = Typeface.createFromAsset(getAssets(), "GillSansMTPro-Book.otf");
        FontUtils.setDefaultFonts(this, "GillSansMTPro-Book.otf");
    }
}
