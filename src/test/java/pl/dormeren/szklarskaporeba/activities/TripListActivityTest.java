/*
 * Tests the trip list screen and holds helpers that the other activity tests share. They idle the
 * Robolectric main looper for a set time while background threads run, poll until a condition
 * holds, check that an image came from the server, place the user with a last known GPS fix, and
 * open the list or a trip as a user would. Navigation is followed by clicking a view and building
 * the next activity from the intent Robolectric recorded as started. The single test walks the
 * list through sorting, category filtering, search and opening a row, in that order, reading the
 * rows the adapter produces at each step.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;
import pl.dormeren.szklarskaporeba.fragments.TripListFragment;

@RunWith(RobolectricTestRunner.class)
public class TripListActivityTest {

    @ClassRule
    public static final TestRule SERVER = TestSupport.server();

    /** Runs the main looper for ms while other threads (tasks, downloads, image loads) work. */
    static void idle(long ms) throws InterruptedException {
        // Each pass idles the main looper and then sleeps 50 ms, so idle(200) gives about four
        // passes; tasks that worker threads post run in between.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the main looper until done holds, for 20 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 400 passes of idle(50) make up the 20 s bound. On timeout it simply returns, so callers
        // must assert the condition themselves afterwards.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle(50);
        }
    }

    /** Whether the image view shows a picture loaded from the server, not a placeholder. */
    static boolean loaded(View view, int image) {
        Drawable drawable = ((ImageView) view.findViewById(image)).getDrawable();
        // A drawable made from a resource records its id, and -1 means it was built some other
        // way, which here is taken as a downloaded picture. A null drawable counts as not loaded.
        return drawable != null && shadowOf(drawable).getCreatedFromResId() == -1;
    }

    /** The last known GPS fix, as GpsService reads it. */
    static void placeUser(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Only the stored last fix changes and no listener is called, so this must be set before
        // the screen that reads it opens.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The trip list as the home screen's tile opens it, once its trips are loaded. */
    static TripListFragment openList() throws Exception {
        // The home screen is built from TestSupport.startApp's intent, and clicking its trips tile
        // records the intent for the list.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, TestSupport.startApp()).setup().get();
        intro.findViewById(R.id.intro_trips).performClick();
        TripListActivity activity = Robolectric.buildActivity(TripListActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        final TripListFragment list = (TripListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.trip_list);
        // The list is treated as ready once the fragment has an adapter.
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** The intent a tap on the trip's row sends. */
    static Intent openTrip(long tripId) throws Exception {
        TripListFragment list = openList();
        // Clicks every row whose id matches; if none matches, nothing starts and the returned
        // intent is null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == tripId) {
                list.getListView().performItemClick(null, i, tripId);
            }
        }
        return shadowOf(list.getActivity()).getNextStartedActivity();
    }

    private static String names(TripListFragment list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with no convertView, so the names come from the adapter's
            // data rather than from views on screen.
            View row = list.getAdapter().getView(i, null, list.getListView());
            names.append(names.length() > 0 ? ", " : "").append(((TextView) row.findViewById(R.id.list_row_first_line)).getText());
        }
        return names.toString();
    }

    private static String line(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSortsFiltersAndSearchesTheTripsAndOpensOne() throws Exception {
        // The fix must be set before the list opens, so that the nearest-first order and the 1 km
        // distance line use it.
        placeUser(50.84, 15.53);
        TripListFragment list = openList();
        TripListActivity activity = (TripListActivity) list.getActivity();

        // Nearest first; each row has length, duration, distance and the photo, map and category
        // images from the server.
        assertEquals("Waterfall trail, Town by bike, Up Szrenica", names(list));
        View row = list.getListView().getChildAt(0);
        await(() -> loaded(row, R.id.list_row_image_first) && loaded(row, R.id.list_row_image_second) && loaded(row, R.id.ic_category));
        assertEquals("Waterfall trail", line(row, R.id.list_row_first_line));
        assertEquals("9.5 km", line(row, R.id.list_row_second_line));
        assertEquals("3 h", line(row, R.id.list_row_third_line));
        assertEquals("1 km", line(row, R.id.list_row_fourth_line));
        // Repeats the await's condition because await does not fail on timeout.
        assertTrue(loaded(row, R.id.list_row_image_first) && loaded(row, R.id.list_row_image_second) && loaded(row, R.id.ic_category));

        Spinner sort = (Spinner) activity.findViewById(R.id.sort_spinner);
        // Expected orders for spinner positions 0 to 3; positions 1 and 3 give the same order for
        // these three trips.
        String[] sorted = {"Waterfall trail, Town by bike, Up Szrenica", "Town by bike, Up Szrenica, Waterfall trail",
                "Up Szrenica, Waterfall trail, Town by bike", "Town by bike, Up Szrenica, Waterfall trail"};
        for (int i = 0; i < sorted.length; i++) {
            sort.setSelection(i);
            // Each selection gets 100 ms to re-sort before the names are read.
            idle(100);
            assertEquals(sorted[i], names(list));
        }
        // "Walking" keeps the sort by duration: 150 min before 180 min.
        ((Spinner) activity.findViewById(R.id.category_spinner)).setSelection(1);
        idle(100);
        assertEquals("Up Szrenica, Waterfall trail", names(list));

        activity.findViewById(R.id.action_bar_search).performClick();
        EditText search = (EditText) activity.findViewById(R.id.action_bar_edit_text);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Upper-case BIKE still matches, so the search must ignore case.
        search.setText("BIKE");
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Town by bike", names(list));

        list.getListView().performItemClick(list.getListView().getChildAt(0), 0, list.getAdapter().getItemId(0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Town by bike is trip 10, passed on as the long extra trip_id.
        assertEquals(10L, detail.getLongExtra("trip_id", 0));
    }
}
