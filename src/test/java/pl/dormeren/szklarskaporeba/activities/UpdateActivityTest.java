/*
 * Exercises the update screen, reached through the home screen's tile, against the class's test
 * server. The tests cover a data update that rewrites the database and fetches each trip's GPX,
 * the three ways an update is refused with a toast, a multimedia update that fills the image
 * loader's disk cache, and a map update that writes tiles to disk. Each test clicks the update
 * button with chosen checkboxes, then waits on a visible result: a started activity, a toast,
 * cache files or tile files. Results are read back through the DAO session, and cache files are
 * matched by the names the disk cache gives each image URL.
 */
package pl.dormeren.szklarskaporeba.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.TileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.TestSupport;
import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.models.DaoSession;
import pl.norririo.library.models.EventDao;
import pl.norririo.library.models.Filter;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemCategory;
import pl.norririo.library.models.Trip;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @ClassRule
    public static final TestRule SERVER = TestSupport.server();

    /** Home screen, then its update tile, as the user gets there. */
    private UpdateActivity open() throws Exception {
        // Follows a user's path: the home screen from startApp, then the intent its update tile
        // records.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, TestSupport.startApp()).setup().get();
        intro.findViewById(R.id.intro_update).performClick();
        return Robolectric.buildActivity(UpdateActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
    }

    private static void check(UpdateActivity activity, int box, boolean checked) {
        ((CheckBox) activity.findViewById(box)).setChecked(checked);
    }

    private static String toastAfterClick(UpdateActivity activity) throws Exception {
        // Reset first so that a toast from an earlier click cannot be returned for this one.
        ShadowToast.reset();
        activity.findViewById(R.id.update_button).performClick();
        // Polls for up to 10 s, idling the main looper between 50 ms sleeps, until a toast
        // appears.
        for (long end = System.currentTimeMillis() + 10000; ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void dataUpdateWritesTheServerDataFetchesTracksAndReturnsHome() throws Exception {
        UpdateActivity activity = open();
        activity.findViewById(R.id.update_button).performClick();
        Intent home = TestSupport.nextStartedActivity(activity);

        assertEquals(IntroActivity.class.getName(), home.getComponent().getClassName());
        // Object 4 is opened from scratch to show the update wrote its name into the database that
        // the screen reads.
        ObjectDetailActivity museum = Robolectric.buildActivity(ObjectDetailActivity.class,
                new Intent().putExtra("object_id", 4L)).setup().get();
        assertEquals("Kazimierz Socha Mineralogical Museum", ((TextView) museum.findViewById(R.id.object_name)).getText().toString());
        DaoSession session = TestSupport.daoSession();
        assertEquals("2027-01-06 18:00", session.getEventDao().queryBuilder()
                .where(EventDao.Properties.ItemId.eq(17)).unique().getDateStart());
        // Every trip needs both its GPX file on disk and its trackpoints in the database.
        for (Trip trip : session.getTripDao().loadAll()) {
            assertTrue(new File(FileUtils.getGpxPath(activity, (int) trip.getItemId())).exists());
            assertFalse(trip.getTrackpointList().isEmpty());
        }
        // A fresh update screen must show today's date in yyyy-MM-dd form as the last update.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) Robolectric.buildActivity(UpdateActivity.class)
                .setup().get().findViewById(R.id.update_database_since)).getText().toString());
    }

    @Test
    public void updateStopsWhenNothingIsNewerSpaceIsShortOrTheDeviceIsOffline() throws Exception {
        UpdateActivity activity = open();
        // Marks the data as just updated, so the check for newer server data finds nothing.
        SharedPreferencesUtils.setLastUpdate(activity);
        assertEquals(activity.getString(R.string.no_update_available), toastAfterClick(activity));
        // A refused update stays on this screen, and no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        check(activity, R.id.multimedia_update, true);
        // Unlike the multimedia test, this test registers no StatFs stats, and the toast reports
        // too little storage.
        assertEquals(activity.getString(R.string.little_memory), toastAfterClick(activity));
        check(activity, R.id.multimedia_update, false);

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Resetting the last update to 0 makes the server data newer again, so the refusal comes
        // from the missing network, not from having nothing new.
        SharedPreferencesUtils.setLastUpdate(activity, 0);
        assertEquals(activity.getString(R.string.no_internet_connection), toastAfterClick(activity));
    }

    @Test
    public void multimediaUpdatePrecachesThePhotosAndReturnsHome() throws Exception {
        // Registers 100000 blocks, 50000 free and 50000 available for the root directory, so
        // storage does not stop the multimedia update.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 50000, 50000);
        // Both caches are emptied so that every file found afterwards was written by this update.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        UpdateActivity activity = open();
        check(activity, R.id.multimedia_update, true);
        activity.findViewById(R.id.update_button).performClick();
        // The progress dialog is captured right after the click, while the update still shows it.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent home = TestSupport.nextStartedActivity(activity);
        // The cache directory's file list is read once, after home has started, and assertCached
        // checks names against this snapshot.
        cached = Arrays.asList(ImageLoader.getInstance().getDiskCache().getDirectory().list());

        assertEquals(IntroActivity.class.getName(), home.getComponent().getClassName());
        DaoSession session = TestSupport.daoSession();
        // One more looper pass lets a pending dismissal run before the dialog is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // The dialog's maximum must be one load per category, filter and trip plus two per item
        // with a thumbnail: for example 3 + 2 + 3 + 2 × 4 = 16.
        long loads = session.getItemCategoryDao().count() + session.getFilterDao().count() + session.getTripDao().count();
        for (Item item : session.getItemDao().loadAll()) {
            if (item.getThumb() != null) {
                // Each thumbnail is expected in two sizes, GEO_256 and DEFAULT.
                loads += 2;
                assertCached(WebUtils.getObjectPhotoWithParams(item.getThumb().getId(), WebConstants.PHOTO_SIZE.GEO_256));
                assertCached(WebUtils.getObjectPhotoWithParams(item.getThumb().getId(), WebConstants.PHOTO_SIZE.DEFAULT));
            }
        }
        assertEquals(loads, dialog.getMax());
        for (Filter filter : session.getFilterDao().loadAll()) {
            assertCached(WebUtils.getFilterPhotoWithParams(filter.getId(), WebConstants.PHOTO_SIZE.GEO_256));
        }
        for (ItemCategory category : session.getItemCategoryDao().loadAll()) {
            assertCached(WebUtils.getCategoryPhotoWithParams(category.getId(), WebConstants.PHOTO_SIZE.GEO_256));
        }
        for (Trip trip : session.getTripDao().loadAll()) {
            assertCached(WebUtils.getTripMapImageWithParams(trip.getItemId(), WebConstants.PHOTO_SIZE.GEO_256));
        }
    }

    /**
     * Filled only by the multimedia test; assertCached throws on null if it runs before that.
     */
    private List<String> cached;

    private void assertCached(String url) {
        // The disk cache maps a URL to a file name, and the URL passes only if that name is in the
        // snapshot; the URL is also the failure message.
        assertTrue(url, cached.contains(ImageLoader.getInstance().getDiskCache().get(url).getName()));
    }

    private static Point tile(double latitude, double longitude, int zoom) {
        // Latitude and longitude become a pixel position at that zoom, then the index of the tile
        // containing it.
        Point pixel = TileSystem.LatLongToPixelXY(latitude, longitude, zoom, null);
        return TileSystem.PixelXYToTileXY(pixel.x, pixel.y, null);
    }

    @Test
    public void mapUpdateStoresTheTownTilesWhereOsmdroidReadsThem() throws Exception {
        UpdateActivity activity = open();
        // The data update is switched off so only the map update runs.
        check(activity, R.id.data_update, false);
        check(activity, R.id.map_update, true);
        long start = System.currentTimeMillis();
        // The map download runs in the background, so the toast comes first and the tiles appear
        // later.
        assertEquals(activity.getString(R.string.download_map_in_background), toastAfterClick(activity));

        File tiles = new File(FileUtils.getExternalStorageDir(), "osmdroid/tiles");
        // Counts tiles only for the log line at the end; the count is not asserted.
        int expected = 0;
        for (int zoom = 11; zoom <= 15; zoom++) {
            // nw and se are the tile indices of the box's corners; tile y grows southwards, so nw
            // has the smaller x and y at each zoom.
            Point nw = tile(50.9163825, 15.3242218, zoom), se = tile(50.7704207, 15.61041, zoom);
            for (int x = nw.x; x <= se.x; x++) {
                for (int y = nw.y; y <= se.y; y++) {
                    // The path is where osmdroid looks up a CYCLEMAP tile: its relative name plus
                    // the .tile suffix, under osmdroid/tiles.
                    File tile = new File(tiles, TileSourceFactory.CYCLEMAP.getTileRelativeFilenameString(new MapTile(zoom, x, y)) + ".tile");
                    // Polls every 100 ms until the file has content. All tiles share one deadline,
                    // 120 s from the click, rather than one each.
                    for (long end = start + 120000; tile.length() == 0 && System.currentTimeMillis() < end; Thread.sleep(100)) {
                    }
                    assertTrue(tile.getPath(), tile.length() > 0);
                    expected++;
                }
            }
        }
        System.out.println("map update: " + expected + " tiles in " + (System.currentTimeMillis() - start) + " ms");
    }
}
