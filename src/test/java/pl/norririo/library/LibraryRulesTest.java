/*
 * Tests library rules directly, most without opening a screen: the table import, translation
 * fallback, the choice between GPS and network fixes, GPS fix state, URL and slug building, item
 * parameters and open-all-day state, comparator contracts and Trip equality, and that a tile
 * download ends when a fetch fails. Rows are written through DatabaseHelper.updateTable, the path
 * an import takes, and read back through TestSupport's DAO session. Tests that need the sample
 * data call TestSupport.startApp first.
 */
package pl.norririo.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import pl.dormeren.szklarskaporeba.TestSupport;
import pl.dormeren.szklarskaporeba.models.OpenTimePeriodClass;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.database.DatabaseHelper;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.Event;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.Trip;
import pl.norririo.library.utils.ItemUtils;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.MapUtils;
import pl.norririo.library.utils.OtherUtils;
import pl.norririo.library.utils.StringUtils;
import pl.norririo.library.utils.comparators.ItemNameComparator;

/** Rules of the library that the screens rest on: the import, translations and the user's position. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    /**
     * The Robolectric application is fresh for each test, so database rows and location fixes do
     * not carry over between tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anImportReplacesRowsWithTheSameKeyAndStoresNullAsNull() {
        List<String> columns = Arrays.asList("id", "type", "category_id", "latitude");
        DatabaseHelper.updateTable(context, "item", columns, Arrays.asList(Arrays.asList("1", "object", "2", "50.8")));
        // The second import uses the same id, so it replaces the first row and also turns latitude
        // into null.
        DatabaseHelper.updateTable(context, "item", columns, Arrays.asList(Arrays.asList("1", "trip", "2", null)));

        assertEquals(1, TestSupport.daoSession().getItemDao().count());
        Item item = TestSupport.daoSession().getItemDao().load(1L);
        assertEquals("trip", item.getType());
        assertNull(item.getLatitude());
    }

    @Test
    public void aLanguageWithoutTranslationFallsBackToTheDefaultOne() throws Exception {
        TestSupport.startApp();
        Item item = TestSupport.daoSession().getItemDao().load(1L);

        // There is no "ru" translation, so the default language's item name and city name are
        // returned.
        assertEquals("Szklarka Waterfall", item.getItemTranslationByLang("en").getName());
        assertEquals("Wodospad Szklarki", item.getItemTranslationByLang("ru").getName());
        assertEquals("Szklarska Poręba", item.getItemCityTranslationByLang("ru").getName());
    }

    private static Location fix(String provider, double latitude, long time) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(15.52);
        // Longitude is fixed so that only latitude tells the fixes apart.
        location.setTime(time);
        return location;
    }

    @Test
    public void theNewerFixIsTheUsersPositionAndWithoutOneTheDefaultIsUsed() {
        // With no fix from any provider, the shared DEFAULT_LOCATION instance itself is returned.
        assertSame(GpsService.DEFAULT_LOCATION, GpsService.getLastKnowLocation(context));
        assertEquals(0, GpsService.getDistanceToLocation(context, 50.8, 15.52));

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 50.81, 2000));
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 50.82, 1000));
        // GPS at time 2000 beats network at time 1000, because the newer fix wins.
        assertEquals(50.81, GpsService.getLastKnowLocation(context).getLatitude(), 1e-9);

        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 50.82, 2000));
        // When the times are equal, 2000 each, the network fix is the one returned.
        assertEquals(50.82, GpsService.getLastKnowLocation(context).getLatitude(), 1e-9);
        // 0.01 degree of latitude is about 1111 m, since one degree is about 111.1 km; the
        // tolerance is 2 m.
        assertEquals(1111, GpsService.getDistanceToLocation(context, 50.83, 15.52), 2);
    }

    @Test
    public void theGpsServiceIsFixedFromTheFirstFix() {
        ServiceController<GpsService> service = Robolectric.buildService(GpsService.class).create();
        // Robolectric reports a first GNSS fix after 1000 ms, and the idle pass lets the service's
        // callback run.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateGnssStatusFirstFix(1000);
        ShadowLooper.idleMainLooper();
        assertTrue(GpsService.isFixed());
        service.destroy();
    }

    @Test
    public void urlsSlugsVersionAndLocaleAreBuiltFromTheirParts() {
        // LinkedHashMap keeps insertion order, which fixes the order of the URL segments.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("category", "2");
        params.put("lang", "pl");
        assertEquals(WebUtils.getFilterUrl() + "/category/2/lang/pl/", WebUtils.getFilterUrlWithParams(params));
        // The slug is the id, then the name in lower case, with diacritics folded to ASCII,
        // punctuation dropped and spaces turned into the separator.
        assertEquals(WebUtils.getServerUrlWithSegmentSeparator() + "12-laka-teczowa-pod-szrenica",
                StringUtils.prepareDormerenUrl("Łąka Tęczowa, (pod Szrenicą)", 12, "-"));
        assertEquals("1.0", OtherUtils.getApplicationVersion(context));
        assertEquals(new Locale("en", "EN"), LangUtils.getCurrentLocale());
    }

    private void table(String name, String columns, String... rows) {
        List<List<String>> data = new ArrayList<List<String>>();
        for (String row : rows) {
            // Rows and columns are split on commas, so a value cannot contain one, and
            // String.split drops trailing empty fields.
            data.add(Arrays.asList(row.split(",")));
        }
        DatabaseHelper.updateTable(context, name, Arrays.asList(columns.split(",")), data);
    }

    @Test
    public void anItemsParametersAndOpenAllDayFlagAreItsOwn() throws Exception {
        TestSupport.startApp();
        table("item_param_group", "id", "1");
        table("item_param_group_translation", "id,item_param_group_id,lang,name", "1,1,en,Prices");
        table("item_param", "id,type,item_param_group_id,hidden", "1,string,1,0", "2,string,1,0");
        table("item_param_translation", "id,item_param_id,lang,name", "1,1,en,Adults", "2,2,en,Children");
        table("item_has_item_param_string", "item_id,item_param_id,value", "1,1,10 PLN", "1,2,5 PLN");
        // An int parameter row for item 2, which the test expects to make item 2 open all day.
        table("item_has_item_param_int", "item_id,item_param_id,value", "2,0,1");
        Item waterfall = TestSupport.daoSession().getItemDao().load(1L);

        // Each string parameter appears on its own line with its value and "(s)", under its
        // group's name.
        assertEquals("Prices\nAdults 10 PLN (s)\nChildren 5 PLN (s)\n", ItemUtils.prepareParagraph(waterfall, "en"));
        OpenTimePeriodClass openTime = new OpenTimePeriodClass();
        assertEquals(OpenTimePeriodClass.OpenTimeState.OPEN24HOURS,
                openTime.OpenTime(context, TestSupport.daoSession().getItemDao().load(2L)).getOpenState());
        // The waterfall has no such row, so there is no opening information.
        assertEquals(OpenTimePeriodClass.OpenTimeState.NOINFO, openTime.OpenTime(context, waterfall).getOpenState());
    }

    @Test
    public void sortsKeepTheirContractAndEqualTripsHashAlike() throws Exception {
        TestSupport.startApp();
        // Item 2 loses every name, so the comparator must cope with a missing translation.
        TestSupport.daoSession().getDatabase().execSQL("DELETE FROM item_translation WHERE item_id = 2");
        Item named = TestSupport.daoSession().getItemDao().load(1L);
        Item nameless = TestSupport.daoSession().getItemDao().load(2L);
        // A named item sorts before a nameless one, and the reverse comparison gives the opposite
        // sign.
        assertEquals(-1, new ItemNameComparator().compare(named, nameless));
        assertEquals(1, new ItemNameComparator().compare(nameless, named));

        List<Event> events = new ArrayList<Event>(Arrays.asList(new Event(1, null, null, null, 0),
                new Event(2, "2027-06-12 18:00", null, null, 0), new Event(3, null, null, null, 0)));
        // Events without a start date must not break the sort, and the dated event comes first.
        Collections.sort(events, new Event.EventStartDateComparator());
        assertEquals(2, events.get(0).getItemId());

        // Two Trips with the same id are equal and hash alike, so the set keeps only one.
        assertEquals(1, new HashSet<Trip>(Arrays.asList(new Trip(8), new Trip(8))).size());
    }

    /**
     * There is no assertion: the test passes if the call returns within 60 s without throwing.
     */
    @Test(timeout = 60000)
    public void aTileThatCannotBeFetchedStillEndsTheDownload() {
        // Port 1 refuses the connection; the call returns once every tile has been tried.
        MapUtils.downloadTilesToSDCardWithProgress(MapUtils.TILE_SOURCE.CYCLEMAP,
                Arrays.asList("http://127.0.0.1:1/cycle/11/1111/700.png"), new ProgressDialog(context));
    }
}
