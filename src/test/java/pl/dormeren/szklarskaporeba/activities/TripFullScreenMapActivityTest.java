/*
 * Checks the full-screen trip map: the route, one marker and one card per place, and that the
 * selected card and the focused marker move together. They must do so whether driven by the arrow
 * buttons, a tap on a marker or a direct pager change. focused reads which markers carry the
 * focused drawable, and tap simulates a finger press on the drawn map. The second test strips
 * coordinates from places and serves cut routes, to show the screen stays open with fewer cards or
 * none.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;
import pl.norririo.library.utils.LangUtils;

@RunWith(RobolectricTestRunner.class)
public class TripFullScreenMapActivityTest {

    @ClassRule
    public static final TestRule SERVER = TestSupport.server();

    /** Indexes of the markers drawn focused. */
    private static String focused(ItemizedIconOverlay<OverlayItem> markers) {
        // Matching indexes are concatenated. A single focused marker at index 2 gives "2", none
        // gives an empty string, and two focused markers would give, for example, "02".
        String focused = "";
        for (int i = 0; i < markers.size(); i++) {
            // Markers without their own drawable are skipped, so only markers given the focused
            // resource count.
            if (markers.getItem(i).getMarker(0) != null
                    && shadowOf(markers.getItem(i).getMarker(0)).getCreatedFromResId() == R.drawable.marker_focused) {
                focused += i;
            }
        }
        return focused;
    }

    /** A finger tap just above the marker's point, after the map has been drawn. */
    private static void tap(MapView map, OverlayItem marker) {
        // Drawing onto a bitmap of the map's own size runs a full draw before the marker's
        // position is converted to pixels.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        Point point = map.getProjection().toPixels(marker.getPoint(), null);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot 50 ms apart form a tap rather than a drag, placed 10
        // px above the marker's point.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y - 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y - 10, 0));
        // Advancing the main looper by a second runs work posted or delayed by the tap before the
        // assertions.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void showsTheRouteAndPlacesWithCardsInStepWithTheMarkers() throws Exception {
        TestSupport.startApp();
        // As the trip detail's map button sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripFullScreenMapActivity.class).putExtra("trip_id", 10L);
        TripFullScreenMapActivity activity = Robolectric.buildActivity(TripFullScreenMapActivity.class, intent).setup().get();
        TripDetailActivityTest.awaitRoute();

        // The 60-point route is both drawn and stored as trackpoints for trip 10.
        assertEquals(60, TripDetailActivityTest.route(activity));
        assertEquals(60, TripDetailActivityTest.trackpoints(activity.getDaoSession(), 10));
        MapView map = (MapView) activity.findViewById(R.id.trip_map);
        ItemizedIconOverlay<OverlayItem> markers = null;
        // The last ItemizedIconOverlay on the map is taken as the markers overlay.
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof ItemizedIconOverlay) {
                markers = (ItemizedIconOverlay<OverlayItem>) overlay;
            }
        }
        ViewPager cards = (ViewPager) activity.findViewById(R.id.pager);
        // Three places give three markers and three cards, and the first marker starts focused.
        assertEquals(3, markers.size());
        assertEquals(3, cards.getAdapter().getCount());
        assertEquals("0", focused(markers));

        activity.findViewById(R.id.next_waypoint).performClick();
        assertEquals(1, cards.getCurrentItem());
        assertEquals("1", focused(markers));
        activity.findViewById(R.id.prev_waypoint).performClick();
        assertEquals(0, cards.getCurrentItem());
        assertEquals("0", focused(markers));
        // Tapping the third marker selects the third card, the reverse of the buttons above, which
        // move the card and with it the focus.
        tap(map, markers.getItem(2));
        assertEquals(2, cards.getCurrentItem());
        assertEquals("2", focused(markers));
        // Changing the page directly also moves the focus, so the pager itself drives the markers.
        cards.setCurrentItem(1);
        assertEquals("1", focused(markers));

        // Child 0 is whichever card view the pager holds first, not necessarily the current one.
        // Its own name is read and compared, so the check holds for any card.
        View card = cards.getChildAt(0);
        String name = ((TextView) card.findViewById(R.id.list_row_first_line)).getText().toString();
        card.performClick();
        Intent place = shadowOf(activity).getNextStartedActivity();
        assertEquals(ObjectDetailActivity.class.getName(), place.getComponent().getClassName());
        // The opened place is loaded by its object_id extra, and its name in the current language
        // must equal the card's text.
        assertEquals(name, activity.getDaoSession().getItemDao().load(place.getLongExtra("object_id", 0))
                .getItemTranslationByLang(LangUtils.getCurrentLangString()).getName());
    }

    @Test
    public void placesWithoutCoordinatesAndACutRouteLeaveTheScreenOpen() throws Exception {
        // The proxy port is saved before serving cut routes and restored in the finally block, so
        // later tests reach the normal server.
        String port = System.getProperty("http.proxyPort");
        Process server = TripFullScreenProfileActivityTest.serveCutRoutes();
        try {
            TestSupport.startApp();
            // Clearing item 1's latitude removes that place from the map before the screen is
            // built.
            TestSupport.daoSession().getDatabase().execSQL("UPDATE item SET latitude = NULL WHERE id = 1");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripFullScreenMapActivity.class).putExtra("trip_id", 8L);
            TripFullScreenMapActivity activity = Robolectric.buildActivity(TripFullScreenMapActivity.class, intent).setup().get();
            // The route download for trip 8 is expected to fail against the cut routes, yet the
            // checks below still find the screen working.
            TripFullScreenProfileActivityTest.assertRouteDownloadFailed(8);
            // Place 2 alone has a marker and a card.
            assertEquals(1, PlacesTest.markers((MapView) activity.findViewById(R.id.trip_map)).size());
            assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

            // With neither place on the map, the cards and their buttons are hidden.
            TestSupport.daoSession().getDatabase().execSQL("UPDATE item SET latitude = NULL WHERE id = 2");
            // A new screen is built so the second latitude change is seen. With no place on the
            // map, both the pager and the waypoint buttons are GONE.
            activity = Robolectric.buildActivity(TripFullScreenMapActivity.class, intent).setup().get();
            assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.next_waypoint).getVisibility());
        } finally {
            server.destroy();
            System.setProperty("http.proxyPort", port);
        }
    }
}
