/*
 * Tests the events list: which events are shown and in what order, filtering by category, the
 * three sort orders, text search, opening a detail screen, and closing when nothing is left to
 * show. The bundled events carry dates in 2027, so each open first moves them to YEAR, which keeps
 * them in the future whenever the tests run. open starts the app, applies that update and any
 * extra SQL, sets the user's location, then taps the events tile on the home screen. rows and
 * names read what the list shows after the main looper has run.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;
import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;

@RunWith(RobolectricTestRunner.class)
public class EventListActivityTest {

    /** The user stands at the Mineralogical Museum, where the mineral fair is held. */
    private static Location atTheMuseum() {
        // The time is set to now so the location counts as current.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(50.8265);
        here.setLongitude(15.5207);
        here.setTime(System.currentTimeMillis());
        return here;
    }

    /** The next year whose 5 March, when the bundled Piast Run of 2027 starts, is still to come. */
    static final int YEAR = nextPiastRunYear();

    /** Moves the bundled events of 2027 (Piast Run, concert, mineral fair) to YEAR, so that they are still to come. */
    static final String COMING = "UPDATE event SET date_start = replace(date_start, '2027-', '" + YEAR + "-'), "
            + "date_end = replace(date_end, '2027-', '" + YEAR + "-')";

    private static int nextPiastRunYear() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Compares against midnight at the start of 5 March this year: on 1 February 2026 this
        // gives 2026, and on 5 March 2026 or later it gives 2027.
        return now.before(new GregorianCalendar(year, Calendar.MARCH, 5)) ? year : year + 1;
    }

    /**
     * Starts the app, moves the bundled events to YEAR, puts the user at the given place (if any) and
     * opens the events tile of the home screen.
     */
    static EventListActivity open(Location here, String... sql) throws Exception {
        // The image loader outlives each test's application: photos cached by other tests would
        // show at once, with no load to look at.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        Intent home = TestSupport.startApp();
        // Runs after startApp, so the import has finished and the rows exist to update.
        TestSupport.daoSession().getDatabase().execSQL(COMING);
        for (String statement : sql) {
            TestSupport.daoSession().getDatabase().execSQL(statement);
        }
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, home).setup().get();
        // The location is set before the tile is tapped, so the list can read it as soon as it
        // opens.
        if (here != null) {
            shadowOf((LocationManager) intro.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
        intro.findViewById(R.id.intro_events).performClick();
        // The list is built from the intent the tile started, which carries whatever the home
        // screen puts in it.
        return Robolectric.buildActivity(EventListActivity.class, shadowOf(intro).getNextStartedActivity())
                .setup().visible().get();
    }

    static ListView list(EventListActivity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** Name and date of each row the list shows. */
    private static List<String> rows(EventListActivity activity) {
        // Runs pending work first, so a change of spinner or filter has reached the rows.
        ShadowLooper.idleMainLooper();
        ListView list = list(activity);
        List<String> rows = new ArrayList<String>();
        // Only rows laid out as children are read, which is enough for the few bundled events.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.list_row_first_line)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.list_row_second_line)).getText());
        }
        return rows;
    }

    private static List<String> names(EventListActivity activity) {
        List<String> names = new ArrayList<String>();
        for (String row : rows(activity)) {
            // Keeps the text before the " | " that rows put between name and date.
            names.add(row.substring(0, row.indexOf(" | ")));
        }
        return names;
    }

    private static void choose(EventListActivity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // The spinner's selection listener is posted, so the looper must run before the list
        // reflects it.
        ShadowLooper.idleMainLooper();
    }

    private static void search(EventListActivity activity, String text) throws InterruptedException {
        activity.findViewById(R.id.action_bar_search).performClick();
        ((EditText) activity.findViewById(R.id.action_bar_edit_text)).setText(text);
        // The adapter's filter runs on its own thread and publishes on the main looper.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsComingEventsFiltersSortsSearchesAndOpensOne() throws Exception {
        EventListActivity activity = open(atTheMuseum());

        // The ski race of February 2026 has ended and is left out; the rest come in date order.
        assertEquals(Arrays.asList("Piast Run 2027 | 05 Mar " + YEAR + " - 07 Mar " + YEAR,
                "Concert at the Hauptmann House | 12 Jun " + YEAR + ", 18:00 - 12 Jun " + YEAR + ", 20:00",
                "Mineral fair | 24 Jul " + YEAR + ", 10:00 - 25 Jul " + YEAR + ", 18:00"), rows(activity));
        ImageView photo = (ImageView) list(activity).getChildAt(0).findViewById(R.id.list_row_image);
        // List rows ask for the photo of id 16 in GEO_256 size; only a prefix is compared.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(photo)
                .startsWith(WebUtils.getObjectPhotoWithParams(16, WebConstants.PHOTO_SIZE.GEO_256)));

        Spinner categories = (Spinner) activity.findViewById(R.id.category_spinner);
        List<String> categoryNames = new ArrayList<String>();
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            categoryNames.add(((TextView) categories.getAdapter().getDropDownView(i, null, categories)
                    .findViewById(R.id.list_row_first_line)).getText().toString());
        }
        // The category spinner offers All, then each event category.
        assertEquals(Arrays.asList("All", "Sport", "Culture"), categoryNames);
        // Position 2 is Culture, which keeps the concert and the fair.
        choose(activity, R.id.category_spinner, 2);
        assertEquals(Arrays.asList("Concert at the Hauptmann House", "Mineral fair"), names(activity));
        choose(activity, R.id.category_spinner, 0);
        assertEquals(3, rows(activity).size());

        choose(activity, R.id.sort_spinner, 1);
        // For these three events, index 1 gives the reverse of the date order and index 2 the
        // alphabetical order; index 0 returns to the date order.
        assertEquals(Arrays.asList("Mineral fair", "Concert at the Hauptmann House", "Piast Run 2027"), names(activity));
        choose(activity, R.id.sort_spinner, 2);
        assertEquals(Arrays.asList("Concert at the Hauptmann House", "Mineral fair", "Piast Run 2027"), names(activity));
        choose(activity, R.id.sort_spinner, 0);
        assertEquals(Arrays.asList("Piast Run 2027", "Concert at the Hauptmann House", "Mineral fair"), names(activity));

        // "FAIR" matches "Mineral fair", so the search ignores case.
        search(activity, "FAIR");
        assertEquals(Arrays.asList("Mineral fair"), names(activity));
        shadowOf(list(activity)).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The fair's event id is 13.
        assertEquals(13, detail.getLongExtra("event_id", 0));
    }

    @Test
    public void theEndDecidesWhatIsListedAndTheStartTheOrder() throws Exception {
        // The ski race has started but now ends a year from today; the mineral fair has ended; the
        // concert starts and ends at noon, a time that is shown.
        EventListActivity activity = open(atTheMuseum(),
                "UPDATE event SET date_end = strftime('%Y-%m-%d %H:%M', 'now', '+1 years') WHERE item_id = 14",
                "UPDATE event SET date_end = '2026-12-01 00:00' WHERE item_id = 13",
                "UPDATE event SET date_start = '" + YEAR + "-06-12 12:00', date_end = '" + YEAR + "-06-12 12:00' WHERE item_id = 12");

        // The race, which started earlier but now ends later, comes first by its start date, and
        // the ended fair is gone.
        assertEquals(Arrays.asList("Szrenica ski race 2026", "Piast Run 2027", "Concert at the Hauptmann House"),
                names(activity));
        // When start and end are equal, the row shows the single raw date and time.
        assertEquals("Concert at the Hauptmann House | " + YEAR + "-06-12 12:00", rows(activity).get(2));
    }

    @Test
    public void aCategoryKeepsTheChosenSortAndASearchWithoutMatchSaysSo() throws Exception {
        EventListActivity activity = open(atTheMuseum());

        // The sort is chosen first; the category chosen afterwards must keep it, so the fair still
        // comes before the concert.
        choose(activity, R.id.sort_spinner, 1);
        choose(activity, R.id.category_spinner, 2);
        assertEquals(Arrays.asList("Mineral fair", "Concert at the Hauptmann House"), names(activity));

        search(activity, "marathon");
        // No match leaves the adapter empty, and the list shows its empty view with "No results".
        assertEquals(0, list(activity).getAdapter().getCount());
        TextView empty = (TextView) list(activity).getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No results", empty.getText().toString());
    }

    @Test
    public void withNoComingEventsTheScreenSaysSoAndCloses() throws Exception {
        // Leaves only item 14, the ended ski race, so no event is still to come.
        EventListActivity activity = open(atTheMuseum(), "DELETE FROM event WHERE item_id <> 14");

        assertEquals(activity.getString(R.string.under_construction), ShadowToast.getTextOfLatestToast());
        // The screen reports under construction in a toast and finishes itself.
        assertTrue(activity.isFinishing());
    }
}
