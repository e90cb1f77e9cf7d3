/*
 * Checks the planner. Entries are added the way a user adds them, by opening a detail screen and
 * tapping its planner button. The planner's tabs, rows, empty hints, removal and map are then
 * inspected. Tabs are switched by clicking the indicator's title views, and each tab's list is
 * found through the fragment manager, since every tab is a ListFragment. The map tests draw the
 * MapView before tapping, and later tests edit the database directly to cover ended events,
 * entries whose data is gone and places without coordinates.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;
import pl.dormeren.szklarskaporeba.adapters.EventListViewAdapter;
import pl.dormeren.szklarskaporeba.fragments.EventListFragment;
import pl.dormeren.szklarskaporeba.fragments.ObjectListFragment;
import pl.dormeren.szklarskaporeba.fragments.TripListFragment;
import pl.norririo.library.models.Planer;
import pl.norririo.library.models.PlanerDao;
import pl.norririo.library.utils.LangUtils;

@RunWith(RobolectricTestRunner.class)
public class PlannerActivityTest {

    /** Opens a detail screen with the extra the lists send and taps its planner button. */
    private void add(Class<? extends Activity> detail, String extra, long id) {
        // The detail activity is left resumed; only its planner button click matters, and that
        // writes the Planer row.
        Robolectric.buildActivity(detail, new Intent(RuntimeEnvironment.getApplication(), detail).putExtra(extra, id))
                .setup().get().findViewById(R.id.add_to_planner).performClick();
    }

    private PlannerActivity openPlanner() {
        return Robolectric.buildActivity(PlannerActivity.class).setup().get();
    }

    private TextView tabTitle(PlannerActivity planner, int position) {
        // The indicator's first child holds the tab titles in tab order, so position indexes
        // straight into it.
        return (TextView) ((ViewGroup) ((ViewGroup) planner.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(position);
    }

    /** Taps the tab and returns the list of its fragment. */
    private ListView tab(PlannerActivity planner, int position, Class<?> fragment) {
        // Idling after the click lets the fragment transaction commit. The search then takes the
        // first fragment of the wanted class, skipping empty slots, since isInstance is false for
        // null. If none is found it fails with a clear message.
        tabTitle(planner, position).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment shown : planner.getSupportFragmentManager().getFragments())
            if (fragment.isInstance(shown))
                return ((ListFragment) shown).getListView();
        throw new AssertionError(fragment + " not shown");
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void addedEntriesShowUnderTheirTabsOpenAndGo() throws Exception {
        TestSupport.startApp();
        // Runs EventListActivityTest.COMING first; the events tab checks below rely on it.
        TestSupport.daoSession().getDatabase().execSQL(EventListActivityTest.COMING);
        add(ObjectDetailActivity.class, "object_id", 1L);
        add(TripDetailActivity.class, "trip_id", 8L);
        add(EventDetailActivity.class, "event_id", 11L);
        PlannerActivity planner = openPlanner();

        // Parallel arrays indexed by tab position: 0 places, 1 trips, 2 events.
        String[] tabs = {"Places", "Trips", "Events"}, pages = {"Objects", "Trips", "Events"};
        String[] names = {"Szklarka Waterfall", "Waterfall trail", "Piast Run 2027"};
        String[] hints = {"Your planner has no places yet", "Your planner has no trips yet", "Your planner has no events yet"};
        Class<?>[] fragments = {ObjectListFragment.class, TripListFragment.class, EventListFragment.class};
        Class<?>[] details = {ObjectDetailActivity.class, TripDetailActivity.class, EventDetailActivity.class};
        String[] extras = {"object_id", "trip_id", "event_id"};
        long[] ids = {1L, 8L, 11L};
        for (int i = 0; i < 3; i++) {
            ListView list = tab(planner, i, fragments[i]);
            assertEquals(tabs[i], tabTitle(planner, i).getText().toString());
            assertEquals(pages[i], text(planner.findViewById(android.R.id.content), R.id.page));
            // The map button is shown only on the places tab.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, planner.findViewById(R.id.show_map).getVisibility());
            assertEquals(1, list.getChildCount());
            View row = list.getChildAt(0);
            assertEquals(names[i], text(row, R.id.list_row_first_line));

            // Clicks the row through the ListView itself, passing its position and id, so the
            // fragment's item listener gets the same values a real tap gives.
            list.performItemClick(row, 0, list.getItemIdAtPosition(0));
            Intent opened = shadowOf(planner).getNextStartedActivity();
            assertEquals(details[i].getName(), opened.getComponent().getClassName());
            assertEquals(ids[i], opened.getLongExtra(extras[i], 0));

            row.findViewById(R.id.remove_from_planner).performClick();
            // One entry goes per tab: after the places row the count is 2, after trips 1, after
            // events 0, which is 2 - i.
            assertEquals(2 - i, TestSupport.daoSession().getPlanerDao().count());
            assertEquals(0, list.getAdapter().getCount());
            // An emptied list shows its tab's empty view with the hint for that tab.
            assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
            assertEquals(hints[i], text(list.getEmptyView(), R.id.planner_text_1));
        }
        // The removed event stays out when the list is rebuilt from all its events.
        EventListViewAdapter events = (EventListViewAdapter) tab(planner, 2, EventListFragment.class).getAdapter();
        // The adapter refilters from its full event set and still counts none, so the removal is
        // not just a row dropped from the current list.
        events.filterByCategory(-1);
        assertEquals(0, events.getCount());
    }

    @Test
    public void mapShowsAMarkerPerSavedPlaceWhosePopupOpensIt() throws Exception {
        TestSupport.startApp();
        add(ObjectDetailActivity.class, "object_id", 1L);
        add(ObjectDetailActivity.class, "object_id", 2L);
        add(TripDetailActivity.class, "trip_id", 8L);
        PlannerActivity planner = openPlanner();
        planner.findViewById(R.id.show_map).performClick();
        // The map screen is built from the intent the planner's map button started.
        PlannerMapActivity map = Robolectric.buildActivity(PlannerMapActivity.class, shadowOf(planner).getNextStartedActivity()).setup().get();
        // fitMap zooms to the two places from a thread once the map has its size.
        Thread.sleep(500);
        // Idling after the sleep runs what the zoom thread posted back to the main thread.
        ShadowLooper.idleMainLooper();

        MapView mapView = (MapView) map.findViewById(R.id.map);
        // Index 1 assumes the marker overlay is the map's second overlay.
        ItemizedIconOverlay<?> markers = (ItemizedIconOverlay<?>) mapView.getOverlays().get(1);
        assertEquals(2, markers.size());
        // Markers are hit where they were last drawn; the host draws nothing by itself.
        mapView.draw(new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888)));
        Point at = mapView.getProjection().toPixels(markers.getItem(1).getPoint(), null);
        // A down and an up 50 ms apart at the same point form a tap, 10 px above the anchor so it
        // hits the icon. Idling 400 ms lets the gesture detector's double-tap wait pass, so the
        // single tap is confirmed and the popup added.
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y - 10, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y - 10, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        View popup = mapView.getChildAt(mapView.getChildCount() - 1);
        // Marker 1 is place 2, the second place added, so the popup opens object 2.
        assertEquals("Kamieńczyk Waterfall", text(popup, R.id.list_row_first_line));
        popup.performClick();
        Intent opened = shadowOf(map).getNextStartedActivity();
        assertEquals(ObjectDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2L, opened.getLongExtra("object_id", 0));

        LangUtils.setLang(RuntimeEnvironment.getApplication(), "cs");
        add(ObjectDetailActivity.class, "object_id", 3L);
        planner = openPlanner();
        planner.findViewById(R.id.show_map).performClick();
        map = Robolectric.buildActivity(PlannerMapActivity.class, shadowOf(planner).getNextStartedActivity()).setup().get();
        markers = (ItemizedIconOverlay<?>) ((MapView) map.findViewById(R.id.map)).getOverlays().get(1);
        // With places 1, 2 and 3 saved, marker 2 is place 3, and after the switch to Czech its
        // title is the Czech translation.
        assertEquals("Viklan Chybotek", markers.getItem(2).getTitle());
    }

    @Test
    public void endedEventsStayOffTheEventsTab() throws Exception {
        TestSupport.startApp();
        // Event 14 is saved, so the planner count is 1, but it is ended and the events tab shows
        // only its empty view.
        add(EventDetailActivity.class, "event_id", 14L);
        ListView events = tab(openPlanner(), 2, EventListFragment.class);

        assertEquals(1, TestSupport.daoSession().getPlanerDao().count());
        assertEquals(0, events.getAdapter().getCount());
        assertEquals(View.VISIBLE, events.getEmptyView().getVisibility());
    }

    @Test
    public void entriesWithTheirDataGoneOrPlacesWithoutCoordinatesOpenThePlannerAndItsMap() throws Exception {
        TestSupport.startApp();
        PlanerDao planer = TestSupport.daoSession().getPlanerDao();
        for (long id : new long[] {1L, 11L, 3L, 2L}) {
            // The rows are inserted straight into the Planer table, by id, with no detail screen.
            // The ids mix places and an event.
            planer.insert(new Planer(id));
        }
        // Place 1 has no coordinates, event 11 no Event row, and item 3 has been deleted.
        for (String sql : new String[] {"UPDATE item SET latitude = NULL WHERE id = 1",
                "DELETE FROM event WHERE item_id = 11", "DELETE FROM item WHERE id = 3"}) {
            TestSupport.daoSession().getDatabase().execSQL(sql);
        }
        PlannerActivity planner = openPlanner();
        // The events tab is empty because event 11 has no event row. The places tab keeps place 1,
        // which still has its item row, and place 2, while deleted item 3 is dropped.
        assertEquals(0, tab(planner, 2, EventListFragment.class).getAdapter().getCount());
        assertEquals(2, tab(planner, 0, ObjectListFragment.class).getAdapter().getCount());

        // The map marks place 2 alone, and its popup opens place 2.
        MapView map = (MapView) Robolectric.buildActivity(PlannerMapActivity.class).setup().get().findViewById(R.id.map);
        assertEquals(1, PlacesTest.markers(map).size());
        View popup = PlacesTest.tapMarker(map, 0);
        assertEquals("Kamieńczyk Waterfall", text(popup, R.id.list_row_first_line));
        popup.performClick();
        // The popup starts its activity through the application context, so the intent is read
        // from the application's shadow.
        assertEquals(2L, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getLongExtra("object_id", 0));

        // With place 1 the only one saved, the map opens on no marker.
        planer.deleteByKey(2L);
        // Place 1 has no latitude, so the map still opens, with an empty marker overlay.
        map = (MapView) Robolectric.buildActivity(PlannerMapActivity.class).setup().get().findViewById(R.id.map);
        assertEquals(0, PlacesTest.markers(map).size());
    }
}
