/*
 * Tests the event detail screen, reached by tapping a row in the events list so that the intent is
 * the one the app builds. The test checks the name, the dates, the address, the description, the
 * photo and gallery, toggling the planner, and on the map tab the marker, its pop-up and the
 * directions link. It also checks how the screen hides parts when the place, photos, coordinates
 * or English text are missing. The open and mapTab helpers carry the steps each test shares.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.dormeren.szklarskaporeba.activities.EventListActivityTest.YEAR;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;
import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.Item;

@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {

    /** Opens the events list and taps the row of the given name. */
    private static EventDetailActivity open(String name, String... sql) throws Exception {
        // Any extra SQL runs after the bundled events are moved to YEAR, before the list is shown.
        EventListActivity list = EventListActivityTest.open(null, sql);
        // Only rows the list has laid out as children are searched, and a matching row is clicked.
        for (int i = 0; i < EventListActivityTest.list(list).getChildCount(); i++) {
            View row = EventListActivityTest.list(list).getChildAt(i);
            if (((TextView) row.findViewById(R.id.list_row_first_line)).getText().toString().equals(name)) {
                shadowOf(EventListActivityTest.list(list)).performItemClick(i);
            }
        }
        // The detail screen is built from the intent the list recorded; visible() attaches it to a
        // window so views get a size.
        return Robolectric.buildActivity(EventDetailActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().visible().get();
    }

    private static String text(EventDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String description(EventDetailActivity activity) {
        // The description is shown in a WebView, so its text is read from the last HTML passed to
        // loadDataWithBaseURL.
        return shadowOf((WebView) activity.findViewById(R.id.event_description)).getLastLoadDataWithBaseURL().data;
    }

    /** Shows the map tab and lets its move to the event finish and draw, without loading tiles. */
    private static MapView mapTab(EventDetailActivity activity) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Runs the posted work that makes the map tab's page and its map.
        ShadowLooper.idleMainLooper();
        MapView map = (MapView) activity.findViewById(R.id.event_detail_map);
        // Stops the map from fetching tiles over the network.
        map.setUseDataConnection(false);
        // Advances the looper clock two seconds so the animated move to the event can finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Applies the scroller's final position to the map.
        map.computeScroll();
        // Drawing onto a bitmap the size of the map gives its overlays a projection, which the
        // marker tap below needs.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        return map;
    }

    @Test
    public void showsTheEventItsPlaceAndMapAndTogglesThePlanner() throws Exception {
        EventDetailActivity activity = open("Concert at the Hauptmann House");

        assertEquals("Concert at the Hauptmann House", text(activity, R.id.event_name));
        // With times set, both ends show day, month, year and time, separated by " - ".
        assertEquals("12 Jun " + YEAR + ", 18:00 - 12 Jun " + YEAR + ", 20:00", text(activity, R.id.event_date));
        assertEquals("ul. 11 Listopada 23", text(activity, R.id.event_address));
        assertTrue(description(activity).contains("An evening of chamber music."));
        ImageView photo = (ImageView) activity.findViewById(R.id.event_photo);
        // Only a prefix is compared, because the loaded URI may carry more after the photo address
        // for id 17 in the default size.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(photo)
                .startsWith(WebUtils.getObjectPhotoWithParams(17, WebConstants.PHOTO_SIZE.DEFAULT)));
        photo.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives the event's own item, id 12, and not the photo.
        assertEquals(12, ((Item) gallery.getSerializableExtra(GalleryActivity.ARG_OBJECT)).getId());

        ImageView planner = (ImageView) activity.findViewById(R.id.add_to_planner);
        // The button's icon names the action a tap will take, and it swaps after each tap.
        assertEquals(R.drawable.add_to_planner, shadowOf(planner.getDrawable()).getCreatedFromResId());
        planner.performClick();
        assertEquals("Added to planner", ShadowToast.getTextOfLatestToast());
        // Adding stores a planner row holding the event's item id; removing deletes it, leaving
        // the count at 0.
        assertEquals(12, TestSupport.daoSession().getPlanerDao().loadAll().get(0).getItemId());
        assertEquals(R.drawable.remove_from_planner, shadowOf(planner.getDrawable()).getCreatedFromResId());
        planner.performClick();
        assertEquals("Removed from planner", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestSupport.daoSession().getPlanerDao().count());

        MapView map = mapTab(activity);
        ItemizedIconOverlay<?> markers = (ItemizedIconOverlay<?>) map.getOverlays().get(0);
        // The marker sits at the place's coordinates, 50.8392 and 15.533.
        assertEquals(50.8392, markers.getItem(0).getPoint().getLatitude(), 1e-6);
        assertEquals(15.533, markers.getItem(0).getPoint().getLongitude(), 1e-6);
        Point marker = map.getProjection().toPixels(markers.getItem(0).getPoint(), null);
        // Taps 5 pixels above the marker's point, which must count as a hit on it.
        assertTrue(markers.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, marker.x, marker.y - 5, 0), map));
        assertEquals("Concert at the Hauptmann House",
                ((TextView) map.getChildAt(0).findViewById(R.id.list_row_first_line)).getText().toString());
        activity.findViewById(R.id.get_directions).performClick();
        // Directions open an intent whose URI carries the marker's coordinates as the daddr
        // destination.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("daddr=50.8392,15.533"));
    }

    @Test
    public void withoutPlacePhotoPointOrEnglishTextItHidesThemAndFallsBackToPolish() throws Exception {
        // The four statements remove, in turn, the event's place, its photos, its coordinates and
        // its English description.
        EventDetailActivity activity = open("Concert at the Hauptmann House",
                "UPDATE event SET object_id = NULL WHERE item_id = 12",
                "DELETE FROM multimedia WHERE item_id = 12",
                "UPDATE item SET latitude = NULL, longitude = NULL WHERE id = 12",
                "UPDATE item_translation SET description = '' WHERE item_id = 12 AND lang = 'en'");

        assertEquals(View.GONE, activity.findViewById(R.id.event_address_holder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.event_photo).getVisibility());
        // With the English description empty, the Polish text is shown.
        assertTrue(description(activity).contains("Wieczór muzyki kameralnej."));
        MapView map = mapTab(activity);
        // No overlay may be a marker overlay once the coordinates are gone.
        for (Overlay overlay : map.getOverlays()) {
            assertTrue(!(overlay instanceof ItemizedIconOverlay));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.get_directions).getVisibility());
    }

    @Test
    public void anEventWithoutItsEventRowOpensEmpty() throws Exception {
        TestSupport.startApp();
        // Keeps item 12 but removes its event row, so the screen has no event to show.
        TestSupport.daoSession().getDatabase().execSQL("DELETE FROM event WHERE item_id = 12");
        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent().putExtra("event_id", 12L)).setup().get();
        // The screen still opens, and its name field stays empty.
        assertEquals("", text(activity, R.id.event_name));
    }
}
