/*
 * Drives the full-screen trip profile activity under Robolectric against the class's test server,
 * checking the route map, the elevation graph and the user's marker on it, and the map marker that
 * a tap on the graph sets. Each test opens the screen with the same intent extra the trip detail
 * sends, then waits for the route before it reads any view. Drawing is checked by rendering a view
 * into a bitmap-backed Canvas and searching the shadow's text record of the draw calls. Two
 * helpers, serveCutRoutes and assertRouteDownloadFailed, are package-visible so other tests can
 * use a truncated route.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jjoe64.graphview.LineGraphView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;
import pl.norririo.library.gps.GpxParser;
import pl.norririo.library.models.Trackpoint;
import pl.norririo.library.models.TrackpointDao;
import pl.norririo.library.utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class TripFullScreenProfileActivityTest {

    /**
     * One server rule serves the whole class; tests that need other route files start a second
     * server and put http.proxyPort back afterwards.
     */
    @ClassRule
    public static final TestRule SERVER = TestSupport.server();

    /** As the trip detail's profile button sends it. */
    private static TripFullScreenProfileActivity open(long tripId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripFullScreenProfileActivity.class).putExtra("trip_id", tripId);
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(TripFullScreenProfileActivity.class, intent).setup().get();
    }

    /**
     * Renders the view into an ARGB bitmap of its current size, and the shadow canvas keeps a text
     * record of each draw call, which tests search for "Path", drawable names and drawn text. The
     * view must already have a non-zero width and height, or the bitmap cannot be created.
     */
    private static ShadowCanvas drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    private static void moveUser(double latitude, double longitude) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // simulateLocation pushes the fix to registered listeners, unlike
        // TripListActivityTest.placeUser, which only sets the last known location.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Gives the activity 200 ms of main-looper time to react to the new fix before the caller
        // redraws.
        TripListActivityTest.idle(200);
    }

    /** Taps the graph at x and returns the point then marked on the map. */
    private static IGeoPoint markedOnTap(TripFullScreenProfileActivity activity, LineGraphView graph, float x) {
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, at y = 50 in the graph's coordinates, so the test relies on
        // the down alone setting the marker.
        graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        IGeoPoint marked = null;
        // Scans all map overlays and keeps the first item of the last ItemizedIconOverlay found;
        // if there is none, the result stays null and the caller's assertions fail on it.
        for (Overlay overlay : ((MapView) activity.findViewById(R.id.trip_map)).getOverlays()) {
            if (overlay instanceof ItemizedIconOverlay) {
                marked = ((ItemizedIconOverlay<?>) overlay).getItem(0).getPoint();
            }
        }
        return marked;
    }

    /** Starts a server stand-in whose routes of trips 8 and 9 break off halfway, as a dropped connection leaves them. */
    static Process serveCutRoutes() throws Exception {
        File tracks = new File("target/cut-route/tracks");
        tracks.mkdirs();
        for (String trip : new String[] {"8", "9"}) {
            byte[] gpx = Files.readAllBytes(Paths.get("stubs/server/tracks/" + trip + ".gpx"));
            // Arrays.copyOf with half the length keeps only the first half of the bytes, so a
            // 2000-byte file becomes 1000 bytes and the GPX ends mid-document.
            Files.write(new File(tracks, trip + ".gpx").toPath(), Arrays.copyOf(gpx, gpx.length / 2));
        }
        // The caller owns the returned process and must destroy it and restore http.proxyPort, as
        // the cut-route test below does in its finally block.
        return TestSupport.startServer(tracks.getParent());
    }

    /** After a failed download the dialog is gone and no file stops the next opening from trying again. */
    static void assertRouteDownloadFailed(long tripId) throws InterruptedException {
        // await gives up silently after about 20 s, so the next line is the one that fails the
        // test if the dialog is still up.
        TripListActivityTest.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(FileUtils.getGpxPath(RuntimeEnvironment.getApplication(), (int) tripId)).exists());
    }

    @Test
    public void showsTheRouteTheProfileTheUserOnItAndTheTappedPoint() throws Exception {
        TestSupport.startApp();
        TripFullScreenProfileActivity activity = open(9);
        TripDetailActivityTest.awaitRoute();

        assertEquals(50, TripDetailActivityTest.route(activity));
        ViewGroup holder = (ViewGroup) activity.findViewById(R.id.trip_profile_holder);
        // The graph is taken as the holder's last child, so other views may come before it.
        LineGraphView graph = (LineGraphView) holder.getChildAt(holder.getChildCount() - 1);
        ShadowCanvas canvas = drawn(graph);
        assertTrue(canvas.getDescription().contains("Path"));
        // The fifth drawn text is expected to be the start label, and the last drawn text the
        // route's total, 6.5 km for trip 9.
        assertEquals("0 km", canvas.getDrawnTextEvent(4).text);
        assertEquals("6.5 km", canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1).text);
        // Before any location fix, no person icon appears in the drawing.
        assertFalse(canvas.getDescription().contains("person"));

        // Away from the route no one is drawn; on it, the person stands at that point of the graph.
        List<Trackpoint> route = activity.getDaoSession().getTrackpointDao().queryBuilder()
                .where(TrackpointDao.Properties.ItemId.eq(9L)).list();
        moveUser(50.9, 15.7);
        assertFalse(drawn(graph).getDescription().contains("person"));
        moveUser(route.get(20).getLatitude(), route.get(20).getLongitude());
        // The regex captures the x pixel where the person drawable was drawn, from a description
        // such as "drawable/person at (120, 30)".
        Matcher person = Pattern.compile("drawable/person at \\((\\d+),").matcher(drawn(graph).getDescription());
        assertTrue(person.find());

        // A tap on the graph where the person stands marks that point on the map.
        float x = Integer.parseInt(person.group(1)) + BitmapFactory.decodeResource(activity.getResources(), R.drawable.person).getWidth() / 2f;
        // The tap lands at the icon's horizontal centre, its left edge plus half the decoded
        // bitmap width: for example 120 + 48 / 2 = 144.
        IGeoPoint marked = markedOnTap(activity, graph, x);
        // The marked point must match trackpoint 20 to within 1e-5 degrees on both axes.
        assertEquals(route.get(20).getLatitude(), marked.getLatitude(), 1e-5);
        assertEquals(route.get(20).getLongitude(), marked.getLongitude(), 1e-5);
    }

    @Test
    public void onARouteOf1000PointsOrMoreATapAtTheMiddleMarksThePointHalfwayAlong() throws Exception {
        // 1200 evenly spaced trackpoints going north, highest at the middle, served for trip 9.
        File tracks = new File("target/long-route/tracks");
        tracks.mkdirs();
        StringBuilder gpx = new StringBuilder("<gpx><trk><trkseg>");
        for (int i = 0; i < 1200; i++) {
            // Latitude rises 0.0001 per point, so point 600 sits at 50.86. Elevation is 1000 - |i
            // - 600|, which gives 400 at the first point, 1000 at point 600 and 401 at the last.
            gpx.append("<trkpt lat=\"" + (50.8 + i * 0.0001) + "\" lon=\"15.5\"><ele>" + (1000 - Math.abs(i - 600)) + "</ele></trkpt>");
        }
        Files.write(new File(tracks, "9.gpx").toPath(), gpx.append("</trkseg></trk></gpx>").toString().getBytes(StandardCharsets.UTF_8));
        // Saved before this test's own server starts, so the finally block can put the property
        // back for later tests.
        String port = System.getProperty("http.proxyPort");
        Process server = TestSupport.startServer(tracks.getParent());
        try {
            TestSupport.startApp();
            TripFullScreenProfileActivity activity = open(9);
            TripDetailActivityTest.awaitRoute();

            ViewGroup holder = (ViewGroup) activity.findViewById(R.id.trip_profile_holder);
            LineGraphView graph = (LineGraphView) holder.getChildAt(holder.getChildCount() - 1);
            ShadowCanvas canvas = drawn(graph);
            // Halfway between the "0 km" label and the full distance's label.
            float middle = (canvas.getDrawnTextEvent(4).x + canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1).x) / 2;
            // A tap at the middle should mark about point 600 of 1200, at latitude 50.86; the
            // 0.0005 tolerance allows five trackpoints either way.
            assertEquals(50.86, markedOnTap(activity, graph, middle).getLatitude(), 0.0005);
        } finally {
            server.destroy();
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void aRouteWithoutAltitudesShowsNoProfile() throws Exception {
        TestSupport.startApp();
        // The route as an earlier view stored it from a GPX without <ele>.
        File gpx = new File(FileUtils.getGpxPath(RuntimeEnvironment.getApplication(), 9));
        gpx.getParentFile().mkdirs();
        // The file is written straight to the trip's GPX path, so opening trip 9 finds it locally.
        Files.write(gpx.toPath(), ("<gpx><trk><trkseg><trkpt lat=\"50.825\" lon=\"15.5215\"/><trkpt lat=\"50.82\" lon=\"15.52\"/>"
                + "<trkpt lat=\"50.81\" lon=\"15.515\"/></trkseg></trk></gpx>").getBytes(StandardCharsets.UTF_8));
        // The parsed trackpoints are stored for item 9 as well, so the database and the file agree
        // before the screen opens.
        TestSupport.daoSession().getTrackpointDao().insertInTx(GpxParser.parseGpx(gpx, 9, 0));

        TripFullScreenProfileActivity activity = open(9);

        // All three points still form the route, though none has an elevation.
        assertEquals(3, TripDetailActivityTest.route(activity));
        ViewGroup holder = (ViewGroup) activity.findViewById(R.id.trip_profile_holder);
        View last = holder.getChildAt(holder.getChildCount() - 1);
        assertEquals(activity.getString(R.string.no_altitude_info), ((TextView) last).getText().toString());
        // No graph may exist anywhere in the holder, not only in the last position.
        for (int i = 0; i < holder.getChildCount(); i++) {
            assertFalse(holder.getChildAt(i) instanceof LineGraphView);
        }
    }

    @Test
    public void aPlaceWithoutCoordinatesAndACutRouteLeaveTheScreenOpen() throws Exception {
        String port = System.getProperty("http.proxyPort");
        Process server = serveCutRoutes();
        try {
            TestSupport.startApp();
            // Item 6 keeps its latitude but loses its longitude, and the test then expects exactly
            // one marker on the map after the cut download fails.
            TestSupport.daoSession().getDatabase().execSQL("UPDATE item SET longitude = NULL WHERE id = 6");
            TripFullScreenProfileActivity activity = open(9);
            assertRouteDownloadFailed(9);
            assertEquals(1, PlacesTest.markers((MapView) activity.findViewById(R.id.trip_map)).size());
        } finally {
            server.destroy();
            System.setProperty("http.proxyPort", port);
        }
    }
}
