/*
 * Checks the trip detail screen against the test server: its header, the description tab, the
 * route on the map tab, the planner toggle, and the offline and cut-download cases. The
 * package-visible helpers awaitRoute, route and trackpoints are shared with the full-screen map
 * test. They read the progress dialog, the map's first PathOverlay and the stored trackpoint rows.
 * Trips are opened with intents from TripListActivityTest.openTrip, and several tests build the
 * same intent twice to see what a later view reuses.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.PathOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;
import pl.dormeren.szklarskaporeba.fragments.TripDetailDescriptionFragment;
import pl.norririo.library.models.DaoSession;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.TrackpointDao;
import pl.norririo.library.utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class TripDetailActivityTest {

    /**
     * As a class rule it wraps the whole class once rather than each test.
     */
    @ClassRule
    public static final TestRule SERVER = TestSupport.server();

    /** Waits while the route download's progress dialog shows. */
    static void awaitRoute() throws InterruptedException {
        // Returns once the latest dialog is no longer showing, and the idle afterwards lets work
        // that follows the download finish.
        TripListActivityTest.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        TripListActivityTest.idle(100);
    }

    /** Points of the route drawn on the activity's map (R.id.trip_map). */
    static int route(Activity activity) {
        // Only the first PathOverlay counts. -1 means the map has no route overlay at all, unlike
        // 0, which means an overlay with no points.
        for (Overlay overlay : ((MapView) activity.findViewById(R.id.trip_map)).getOverlays()) {
            if (overlay instanceof PathOverlay) {
                return ((PathOverlay) overlay).getNumberOfPoints();
            }
        }
        return -1;
    }

    static long trackpoints(DaoSession session, long tripId) {
        // Counts the trackpoint rows stored for the trip, so a repeated save would show as a
        // doubled count.
        return session.getTrackpointDao().queryBuilder().where(TrackpointDao.Properties.ItemId.eq(tripId)).count();
    }

    private static View descriptionTab(TripDetailActivity activity) {
        // The description tab is a child fragment of the detail fragment, so it is looked up in
        // that fragment's child manager; the result is null when no such child exists.
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.trip_detail_container);
        for (Fragment fragment : detail.getChildFragmentManager().getFragments()) {
            if (fragment instanceof TripDetailDescriptionFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static Intent clicked(Activity activity, View view) {
        view.performClick();
        // The result is null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheTripItsDescriptionAndRouteAndTogglesThePlanner() throws Exception {
        TripListActivityTest.placeUser(50.84, 15.53);
        Intent intent = TripListActivityTest.openTrip(8);
        TripDetailActivity activity = Robolectric.buildActivity(TripDetailActivity.class, intent).setup().get();
        awaitRoute();

        assertEquals("Waterfall trail", ((TextView) activity.findViewById(R.id.trip_name)).getText().toString());
        assertEquals("1 km from you", ((TextView) activity.findViewById(R.id.trip_distance)).getText().toString());

        View description = descriptionTab(activity);
        assertEquals("9.5 km", ((TextView) description.findViewById(R.id.trip_distance)).getText().toString());
        assertEquals("3 h", ((TextView) description.findViewById(R.id.trip_duration)).getText().toString());
        // The wait is followed by the same condition as an assertion, so a wait that ends without
        // both images loaded fails here.
        TripListActivityTest.await(() -> TripListActivityTest.loaded(description, R.id.ic_category)
                && TripListActivityTest.loaded(description, R.id.trip_image));
        assertTrue(TripListActivityTest.loaded(description, R.id.ic_category) && TripListActivityTest.loaded(description, R.id.trip_image));
        assertEquals(View.VISIBLE, description.findViewById(R.id.object_gallery).getVisibility());
        assertTrue(shadowOf((WebView) description.findViewById(R.id.trip_description)).getLastLoadDataWithBaseURL().data
                .contains("A walk from the centre to the Kamieńczyk Waterfall"));
        ViewPager places = (ViewPager) description.findViewById(R.id.pager);
        // Trip 8 has two places, and the next and previous buttons each move the pager one page.
        assertEquals(2, places.getAdapter().getCount());
        description.findViewById(R.id.next_object).performClick();
        assertEquals(1, places.getCurrentItem());
        description.findViewById(R.id.prev_object).performClick();
        assertEquals(0, places.getCurrentItem());
        Intent gallery = clicked(activity, description.findViewById(R.id.trip_image));
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery gets the whole Item as a serializable extra, while the map and profile
        // screens get only the trip id as a long.
        assertEquals(8, ((Item) gallery.getSerializableExtra("object_id")).getId());
        Intent map = clicked(activity, description.findViewById(R.id.show_trip_map));
        assertEquals(TripFullScreenMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(8L, map.getLongExtra("trip_id", 0));
        Intent profile = clicked(activity, description.findViewById(R.id.show_trip_profile));
        assertEquals(TripFullScreenProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(8L, profile.getLongExtra("trip_id", 0));

        // Map tab: the route downloaded from the server, stored, and read back on a later view.
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Switching to the map tab shows the 40-point route. The same 40 trackpoint rows and a GPX
        // file on disk show the download was stored.
        assertEquals(40, route(activity));
        assertEquals(40, trackpoints(activity.getDaoSession(), 8));
        assertTrue(new File(FileUtils.getGpxPath(activity, 8)).exists());
        // A second screen from the same intent still draws 40 points, and the row count stays at
        // 40, so reading back the stored route adds no duplicate trackpoints.
        TripDetailActivity later = Robolectric.buildActivity(TripDetailActivity.class, intent).setup().get();
        assertEquals(40, route(later));
        assertEquals(40, trackpoints(activity.getDaoSession(), 8));

        ImageView planner = (ImageView) activity.findViewById(R.id.add_to_planner);
        // The planner icon's drawable resource tells the two states apart: add before the click,
        // remove after it.
        assertEquals(R.drawable.add_to_planner, shadowOf(planner.getDrawable()).getCreatedFromResId());
        planner.performClick();
        assertEquals("Added to planner", ShadowToast.getTextOfLatestToast());
        // The first click stores a planner row for trip 8, and the second click removes it,
        // leaving none.
        assertEquals(8, activity.getDaoSession().getPlanerDao().loadAll().get(0).getItemId());
        assertEquals(R.drawable.remove_from_planner, shadowOf(planner.getDrawable()).getCreatedFromResId());
        planner.performClick();
        assertEquals("Removed from planner", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.getDaoSession().getPlanerDao().count());
    }

    @Test
    public void offlineWithoutTheRouteFileSaysSoAndDrawsNoRoute() throws Exception {
        Intent intent = TripListActivityTest.openTrip(9);
        // Connectivity is removed only after the trip intent is made, so only the detail screen's
        // route load sees no network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        TripDetailActivity activity = Robolectric.buildActivity(TripDetailActivity.class, intent).setup().get();

        // With no network and no stored file, a toast reports the missing file and no progress
        // dialog is shown.
        assertEquals(activity.getString(R.string.gpx_file_doesnt_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The route is 0 rather than -1: the route overlay exists but holds no points, and no
        // trackpoints are stored.
        assertEquals(0, route(activity));
        assertEquals(0, trackpoints(activity.getDaoSession(), 9));
    }

    @Test
    public void aRouteFileCutShortIsDownloadedAgainOnTheNextView() throws Exception {
        Intent intent = TripListActivityTest.openTrip(9);
        // The current http.proxyPort is saved here so the finally block can put it back after the
        // cut-route process, whatever that process changed.
        String port = System.getProperty("http.proxyPort");
        Process cut = TripFullScreenProfileActivityTest.serveCutRoutes();
        try {
            // This first view downloads from the cut-route process, which leaves a route file cut
            // short.
            Robolectric.buildActivity(TripDetailActivity.class, intent).setup();
            awaitRoute();
        } finally {
            cut.destroy();
            System.setProperty("http.proxyPort", port);
        }

        // With the proxy setting restored, the next view fetches the full 50-point route instead
        // of using the short file.
        TripDetailActivity later = Robolectric.buildActivity(TripDetailActivity.class, intent).setup().get();
        awaitRoute();
        assertEquals(50, route(later));
    }
}
