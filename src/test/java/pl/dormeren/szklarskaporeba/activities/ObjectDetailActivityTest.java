/*
 * Checks the place detail screen and the screens it leads to: the description tab, the planner
 * toggle, the map tab with its full-screen map, the photo gallery, and the phone error when no
 * dialer exists. Each test opens a place by id through open, which loads the app's data before
 * building the activity with the object_id extra. After each click the outgoing intent is read
 * from the shadow's queue, and several tests then build the next screen from it to follow the
 * flow. Some tests also edit the fixture database with SQL to reach edge cases.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;
import pl.norririo.library.models.PlanerDao;
import pl.norririo.library.utils.LangUtils;

@RunWith(RobolectricTestRunner.class)
public class ObjectDetailActivityTest {

    /**
     * startApp must run before the build so the place rows exist. Idling after setup runs work the
     * screen posted while starting, before any assertion reads the views.
     */
    private static ObjectDetailActivity open(long id) throws Exception {
        TestSupport.startApp();
        ObjectDetailActivity activity = Robolectric.buildActivity(ObjectDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ObjectDetailActivity.class).putExtra("object_id", id))
                .setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(ObjectDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click starts nothing, for example when a row is hidden or has no
     * action.
     */
    private static Intent clicked(ObjectDetailActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void descriptionTabShowsTheAddressDistancePhotoAndContacts() throws Exception {
        // The location is simulated before the screen is built, so the distance row ("1 km" here)
        // is measured from the museum.
        PlacesTest.standAtTheMuseum();
        ObjectDetailActivity activity = open(5);

        assertEquals("Carl and Gerhart Hauptmann House", text(activity, R.id.object_name));
        assertEquals("ul. 11 Listopada 23, 58-580 Szklarska Poręba, Poland", text(activity, R.id.object_address));
        assertEquals("1 km " + activity.getString(R.string.from_you), text(activity, R.id.object_distance));
        // The gallery row is hidden for place 5, while place 1, which has several pictures, shows
        // it.
        assertEquals(View.GONE, activity.findViewById(R.id.object_gallery).getVisibility());
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.object_description)).getLastLoadDataWithBaseURL()
                .data.contains("Gerhart won the Nobel Prize in 1912"));

        // The mail row wraps its send intent in a chooser, so the address is read from the inner
        // EXTRA_INTENT.
        Intent mail = clicked(activity, R.id.object_mail_holder);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("dom@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("http://muzeumkarkonoskie.pl", clicked(activity, R.id.object_www_holder).getDataString());
        Intent dial = clicked(activity, R.id.object_phone_holder);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI carries the number percent-encoded, so it is decoded before comparing it
        // with the plain text.
        assertEquals("tel:+48 75 000 00 02", Uri.decode(dial.getDataString()));
    }

    @Test
    public void plannerButtonAddsAndRemovesThePlace() throws Exception {
        ObjectDetailActivity activity = open(2);
        PlanerDao planer = activity.getDaoSession().getPlanerDao();

        // The first tap adds the place, shows the added toast and swaps the icon to the remove
        // drawable. The second tap removes it, leaving the planner empty, so the button works as a
        // toggle driven by the stored row.
        activity.findViewById(R.id.add_to_planner).performClick();
        assertEquals(activity.getString(R.string.added_to_planner), ShadowToast.getTextOfLatestToast());
        assertEquals(2L, planer.loadAll().get(0).getItemId());
        assertEquals(R.drawable.remove_from_planner, shadowOf(((ImageView) activity.findViewById(R.id.add_to_planner)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.add_to_planner).performClick();
        assertEquals(activity.getString(R.string.removed_from_planner), ShadowToast.getTextOfLatestToast());
        assertEquals(0, planer.count());
    }

    @Test
    public void mapTabShowsThePlaceAndOpensDirectionsAndTheFullScreenMap() throws Exception {
        ObjectDetailActivity activity = open(3);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        MapView map = (MapView) activity.findViewById(R.id.object_detail_map);
        // A tolerance of 0.0001 degrees allows for rounding in the stored coordinates.
        assertEquals(50.8321, PlacesTest.markers(map).getItem(0).getPoint().getLatitude(), 0.0001);

        Intent directions = clicked(activity, R.id.get_directions);
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // Only the prefix with the destination coordinates is pinned; anything after them is not
        // checked.
        assertTrue(directions.getDataString().startsWith("http://maps.google.com/maps?daddr=50.8321,15.5046"));
        // Without a location fix, localize says so.
        activity.findViewById(R.id.localize).performClick();
        assertEquals(activity.getString(R.string.gps_problem), ShadowToast.getTextOfLatestToast());

        // The full-screen map is built from the intent the full_screen button started, carrying
        // the same place id.
        ObjectDetailMapFullscreenActivity full = Robolectric.buildActivity(ObjectDetailMapFullscreenActivity.class,
                clicked(activity, R.id.full_screen)).setup().get();
        View popup = PlacesTest.tapMarker((MapView) full.findViewById(R.id.object_detail_map), 0);
        assertEquals("Chybotek Rock", ((TextView) popup.findViewById(R.id.list_row_first_line)).getText().toString());
        popup.performClick();
        Intent detail = shadowOf(full).getNextStartedActivity();
        assertEquals(ObjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3L, detail.getLongExtra("object_id", 0));

        // Rebuilding from the same intent after switching to Czech shows the Czech title, so the
        // popup text is read from the translation current at build time.
        LangUtils.setLang(RuntimeEnvironment.getApplication(), "cs");
        full = Robolectric.buildActivity(ObjectDetailMapFullscreenActivity.class, full.getIntent()).setup().get();
        popup = PlacesTest.tapMarker((MapView) full.findViewById(R.id.object_detail_map), 0);
        assertEquals("Viklan Chybotek", ((TextView) popup.findViewById(R.id.list_row_first_line)).getText().toString());

        // A place with its latitude alone opens with no marker.
        TestSupport.daoSession().getDatabase().execSQL("UPDATE item SET longitude = NULL WHERE id = 3");
        // The screen queries the row again when it is created, so the rebuild sees the NULL
        // longitude.
        full = Robolectric.buildActivity(ObjectDetailMapFullscreenActivity.class, full.getIntent()).setup().get();
        // The marker overlay still exists but holds no items; a missing overlay would make markers
        // return null and fail on size.
        assertEquals(0, PlacesTest.markers((MapView) full.findViewById(R.id.object_detail_map)).size());
    }

    @Test
    public void photoWithSeveralPicturesOpensTheGalleryWithACaptionPerPage() throws Exception {
        ObjectDetailActivity activity = open(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.object_gallery).getVisibility());
        // Place 1 has several pictures but no address, so the address row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.object_address_holder).getVisibility());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                clicked(activity, R.id.object_photo)).setup().get();
        ViewPager pages = (ViewPager) gallery.findViewById(R.id.view_pager);
        assertEquals(3, pages.getAdapter().getCount());
        Set<String> captions = new TreeSet<String>();
        // A ViewPager keeps only the current page and its neighbours as children. Visiting each
        // page and reading every child collects all captions, and the TreeSet drops duplicates and
        // sorts them, so the check does not depend on which pages happen to be attached.
        for (int i = 0; i < 3; i++) {
            pages.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            for (int page = 0; page < pages.getChildCount(); page++) {
                captions.add(((TextView) pages.getChildAt(page).findViewById(R.id.gallery_author)).getText().toString());
            }
        }
        assertEquals("[Szklarka Waterfall A. Nowak, Szklarka in winter A. Nowak, Szklarka stream M. Kowalska]",
                captions.toString());
    }

    @Test
    public void withoutADialerThePhoneShowsAnError() throws Exception {
        ObjectDetailActivity activity = open(4);
        // With activity checking on, the shadow application throws when no activity resolves an
        // intent, which stands for a device without a dialer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        activity.findViewById(R.id.object_phone_holder).performClick();
        // Instead of crashing, the screen answers the failed dial with an alert dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Place 4's website row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.object_www_holder).getVisibility());
    }
}
