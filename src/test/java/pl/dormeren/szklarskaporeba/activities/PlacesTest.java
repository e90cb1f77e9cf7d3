/*
 * Covers browsing places: the category filter list, the place list sorted by distance or by name,
 * opening a place, and the map of a list with markers that can be tapped. Its static helpers are
 * shared with the other activity tests: standAtTheMuseum fakes a GPS fix, rows reads every row
 * from an adapter, markers finds the marker overlay and tapMarker opens a marker's popup. Tests
 * move from screen to screen by building each activity from the intent the previous one started.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;
import pl.norririo.library.utils.LangUtils;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /** The user stands at the Mineralogical Museum (place 4). */
    static void standAtTheMuseum() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(50.8265);
        here.setLongitude(15.5207);
        // The fix is stamped with the current time. Through the shadow location manager it becomes
        // the GPS provider's latest location, which screens built afterwards can read.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
    }

    /** The given line of each row the list shows, from the top. */
    static List<String> rows(ListView list, int line) {
        List<String> texts = new ArrayList<String>();
        // Asks the adapter for each view directly, with no view to reuse, so rows that were never
        // laid out are included, unlike reading the list's children.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(line)).getText().toString());
        }
        return texts;
    }

    static ItemizedIconOverlay<?> markers(MapView map) {
        // Returns the first ItemizedIconOverlay, or null when the map has none, so callers then
        // fail with NullPointerException.
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof ItemizedIconOverlay) {
                return (ItemizedIconOverlay<?>) overlay;
            }
        }
        return null;
    }

    /** Draws the map (which places the markers) and taps the marker's point; returns the popup. */
    static View tapMarker(MapView map, int index) {
        // The bitmap matches the map's size. A map that was never measured has width or height 0,
        // and createBitmap throws for those.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        Point point = map.getProjection().toPixels(markers(map).getItem(index).getPoint(), null);
        // The tap is placed 5 px above the marker's point so it lands on the icon drawn above its
        // anchor. The assertion makes sure the overlay accepted the tap.
        assertTrue(markers(map).onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point.x, point.y - 5, 0), map));
        // The popup is added as the map's last child view.
        return map.getChildAt(map.getChildCount() - 1);
    }

    @Test
    public void filtersListPlacesByDistanceOrNameAndOpenTheirDetail() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, TestSupport.startApp()).setup().get();
        intro.findViewById(R.id.intro_places).performClick();
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();
        ListView filterList = (ListView) filters.findViewById(R.id.filters);
        // Four categories, in the order the fixture data lists them; the first row uses the
        // category_plug drawable.
        assertEquals("[Must see, Waterfalls, Peaks and rocks, Museums]", rows(filterList, R.id.list_row_first_line).toString());
        assertEquals(R.drawable.category_plug, shadowOf(((ImageView) filterList.getChildAt(0)
                .findViewById(R.id.list_row_image)).getDrawable()).getCreatedFromResId());

        // The user is placed before the category is opened, so the list is built with distances
        // from the museum.
        standAtTheMuseum();
        shadowOf(filterList).performItemClick(0);
        ObjectListActivity places = Robolectric.buildActivity(ObjectListActivity.class,
                shadowOf(filters).getNextStartedActivity()).setup().get();
        ListView list = SlidingMenuTest.listWith(places, 7);
        assertEquals("[Mineralogical Museum, Kamieńczyk Waterfall, Chybotek Rock]",
                rows(list, R.id.list_row_first_line).subList(0, 3).toString());
        // The list is sorted nearest first. The museum itself is at 0 m, then Kamieńczyk at 880 m
        // and Chybotek at 1 km.
        assertEquals("[0 m, 880 m, 1 km]", rows(list, R.id.list_row_third_line).subList(0, 3).toString());
        assertEquals("ul. Kilińskiego 20, Szklarska Poręba", rows(list, R.id.list_row_second_line).get(0));

        ((Spinner) places.findViewById(R.id.sort_spinner)).setSelection(1);
        // Choosing spinner entry 1 sorts by name. Idling lets the selection callback run before
        // the rows are read again.
        ShadowLooper.idleMainLooper();
        assertEquals("[Carl and Gerhart Hauptmann House, Chybotek Rock, Jakuszyce Glade]",
                rows(list, R.id.list_row_first_line).subList(0, 3).toString());

        // After the name sort, position 1 is Chybotek Rock, place 3.
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(places).getNextStartedActivity();
        assertEquals(ObjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3L, detail.getLongExtra("object_id", 0));

        LangUtils.setLang(RuntimeEnvironment.getApplication(), "de");
        // The filter screen is rebuilt with the extra the intro tile sends, so the German category
        // names come from the current language.
        filters = Robolectric.buildActivity(FiltersActivity.class, new Intent().putExtra("category_type", "object")).setup().get();
        assertEquals("[Sehenswert, Wasserfälle, Gipfel und Felsen, Museen]",
                rows((ListView) filters.findViewById(R.id.filters), R.id.list_row_first_line).toString());
    }

    @Test
    public void mapOfAListShowsItsPlacesAndAPopupOpensTheDetail() throws Exception {
        TestSupport.startApp();
        ObjectListActivity places = Robolectric.buildActivity(ObjectListActivity.class,
                new Intent().putExtra("filter_object_id", 2L)).setup().get();
        places.findViewById(R.id.show_map).performClick();
        MapActivity mapActivity = Robolectric.buildActivity(MapActivity.class,
                shadowOf(places).getNextStartedActivity()).setup().visible().get();
        MapView map = (MapView) mapActivity.findViewById(R.id.map);
        // Filter 2 puts two places on the map.
        assertEquals(2, markers(map).size());

        // Marker 1 is the Hauptmann House, place 5, which the popup then opens.
        View popup = tapMarker(map, 1);
        assertEquals("Carl and Gerhart Hauptmann House",
                ((TextView) popup.findViewById(R.id.list_row_first_line)).getText().toString());
        popup.performClick();
        assertEquals(5L, shadowOf(mapActivity).getNextStartedActivity().getLongExtra("object_id", 0));
    }
}
