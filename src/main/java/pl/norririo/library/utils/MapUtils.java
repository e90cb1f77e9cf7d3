/*
 * Converts between geographic coordinates and map tile numbers, builds tile download URLs for a
 * bounding box across a zoom range, and downloads those tiles into the osmdroid tile folder on
 * external storage. Tile URLs are written and later parsed by position: each download task takes
 * zoom, x and y back out of the URL's last three path segments to build the cache folder and file
 * name. Downloads run on a shared pool of five threads while the calling thread waits on a counter
 * that each task decrements when it finishes, whether or not its request succeeded.
 */
package pl.norririo.library.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.views.MapView;

import pl.norririo.library.models.map.MapBoundingBox;

public class MapUtils {
    private static final String TAG = MapUtils.class.getSimpleName();
    /**
     * Format arguments in order: subdomain, zoom, x, y.
     */
    private static final String openCycleMapTileUrlScheme = "http://%s.tile.opencyclemap.org/cycle/%d/%d/%d.png";
    private static final String openStreetMapTilesPathScheme = "/osmdroid/tiles/";
    /**
     * Filled with source name, zoom and x to give the folder of one tile column.
     */
    public static final String openStreetMapTilePathScheme = openStreetMapTilesPathScheme + "%s/%s/%s";
    private static final String openStreetMapTileUrlScheme = "http://%s.tile.openstreetmap.org/%d/%d/%d.png";
    private static List<String> tileUrlPrefixes = new ArrayList<>();
    /**
     * Shared by every download call, so at most five tile requests run at once.
     */
    private static ExecutorService threadExecutor = Executors.newFixedThreadPool(5);

    /**
     * Polls every 100 ms on a background thread until the map view reports a nonzero width and
     * height, then zooms on the UI thread, so zooming waits until the view has a size. The context
     * must be an Activity because of the cast.
     */
    public static void fitMap(final Context context, final MapView mapView, final BoundingBoxE6 boundingBoxE6) {
        new Thread() {
            @Override
            public void run() {
                while (mapView != null || mapView.getScreenRect(null).height() == 0 || mapView.getScreenRect(null).width() == 0) {
                    try {
                        if (mapView != null) {
                            if (mapView.getScreenRect(null).height() != 0) {
                                if (mapView.getScreenRect(null).width() != 0) {
                                    break;
                                }
                            }
                        }
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mapView != null) {
                            mapView.zoomToBoundingBox(boundingBoxE6);
                        }
                    }
                });
            }

        }.start();

    }

    /*
    * Get first coordinate of tile
    * */
    public static int getTileXFromLongitude(double longitude, int zoom) {
        // Longitude is shifted to 0..360 and scaled to 2^zoom columns; e.g. longitude 0 at zoom 1
        // gives floor(180 / 360 * 2) = 1.
        return (int) Math.floor((longitude + 180) / 360 * Math.pow(2, zoom));
    }

    public static int getTileYFromLatitude(double latitude, int zoom) {
        // Web Mercator row: latitude 0 at zoom 1 gives log(tan 0 + 1 / cos 0) = 0, so floor((1 -
        // 0) / 2 * 2) = 1; more northern latitudes give smaller rows.
        int ytile = (int) Math.floor((1 - Math.log(Math.tan(Math.PI * latitude / 180) + 1 / Math.cos(Math.PI * latitude / 180)) / Math.PI) / 2 * Math.pow(2, zoom));
        return ytile;
    }

    public static double getLongitudeFromTileX(int x, int zoom) {
        // Inverse of the column formula, returning the tile's western edge; e.g. x 1 at zoom 1
        // gives 1 / 2 * 360 - 180 = 0.
        double longitude = x / Math.pow(2, zoom) * 360 - 180;
        return longitude;
    }

    public static double getLatitudeFromTileY(int y, int zoom) {
        double n = Math.PI - (2 * Math.PI * y) / Math.pow(2, zoom);
        // atan of sinh(n), in degrees, gives the tile's northern edge; y 0 at zoom 0 gives about
        // 85.05, the Mercator limit.
        double lat = (180 / Math.PI * Math.atan(0.5 * (Math.exp(n) - Math.exp(-n))));
        return lat;
    }

    public static String getTileUrl(int x, int y, int zoom, TILE_SOURCE tileSource) {
        // A random subdomain spreads requests over the three prefixes filled in by the static
        // block.
        String urlPrefix = tileUrlPrefixes.get((int) Math.floor(Math.random() * tileUrlPrefixes.size()));
        return String.format(tileSource.getTileUrl(), urlPrefix, zoom, x, y);
    }

    public static List<String> getMapTileUrlListFromBoundingBox(MapBoundingBox mapBoundingBox, TILE_SOURCE tileSource) {
        // An inverted zoom range yields null rather than an empty list.
        if (mapBoundingBox.getMinZoomLevel() > mapBoundingBox.getMaxZoomLevel())
            return null;

        List<String> tileUrlsList = new ArrayList<>();
        for (int z = mapBoundingBox.getMinZoomLevel(); z <= mapBoundingBox.getMaxZoomLevel(); z++) {
            // E6 values are microdegrees, so dividing by 1E6 gives degrees.
            int tilex1 = getTileXFromLongitude(mapBoundingBox.getBoundingBox().getLonWestE6() / 1E6, z);
            int tilex2 = getTileXFromLongitude(mapBoundingBox.getBoundingBox().getLonEastE6() / 1E6, z);
            int xMin = Math.min(tilex1, tilex2);
            int xMax = Math.max(tilex1, tilex2);

            // North maps to the smaller row number, hence the min and max; each zoom level adds
            // (xMax - xMin + 1) * (yMax - yMin + 1) URLs, e.g. 6 for an area 2 tiles wide and 3
            // tall.
            int tiley1 = getTileYFromLatitude(mapBoundingBox.getBoundingBox().getLatNorthE6() / 1E6, z);
            int tiley2 = getTileYFromLatitude(mapBoundingBox.getBoundingBox().getLatSouthE6() / 1E6, z);
            int yMin = Math.min(tiley1, tiley2);
            int yMax = Math.max(tiley1, tiley2);

            for (int x = xMin; x <= xMax; x++) {
                for (int y = yMin; y <= yMax; y++) {
                    tileUrlsList.add(getTileUrl(x, y, z, tileSource));
                }
            }
        }

        return tileUrlsList;
    }

    public static String getOpenStreetMapTilesPath() {
        String path = FileUtils.getExternalStorageDir().getPath() + openStreetMapTilesPathScheme;
        return path;
    }

    public static void downloadTilesToSDCard(final TILE_SOURCE tileSource, List<String> tileUrlsList) {
        downloadTilesToSDCard(tileSource, tileUrlsList, null);
    }

    static int count = 0;
    private static AtomicInteger counter;

    /*
    * Download all tile from tileUrlsList and save it to directory coded in urls
    * */
    public static void downloadTilesToSDCard(final TILE_SOURCE tileSource, final List<String> tileUrlsList, final ProgressDialog progressDialog) {
        // Blocks the calling thread until every queued tile task has finished.
        count = tileUrlsList.size();
        int z = 0;

        if (progressDialog != null) {
            progressDialog.setMax(count);
            progressDialog.setProgress(0);
        }

        counter = new AtomicInteger(tileUrlsList.size());

        for (final String tileUrl : tileUrlsList) {

            if (progressDialog != null) {
                // Progress is set at every hundredth submission, not on completion, so it tracks
                // how many tasks have been queued.
                if (z % 100 == 0) {
                    progressDialog.setProgress(z);
                }
            }
            z++;


            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    // For a URL ending in /5/17/10.png the tile is saved as 10.png.tile under
                    // tiles/<source name>/5/17.
                    String[] urls = tileUrl.split("/");
                    int l = urls.length;
                    String tileName = urls[l - 1] + ".tile";
                    String folder = FileUtils.getExternalStorageDir().getPath() + String.format(openStreetMapTilePathScheme, tileSource.getName(), urls[l - 3], urls[l - 2]);

                    File output = new File(folder);
                    if (!output.exists()) {
                        output.mkdirs();
                    }

                    File file = new File(folder, tileName);
                    file.getParentFile().mkdirs();
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Any answer other than 200 deletes the file, so no empty or partial tile
                        // is kept; exceptions are swallowed so the decrement below still runs.
                        if (HttpRequest.get(tileUrl).receive(file).code() != HttpURLConnection.HTTP_OK) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                    count--;
                    counter.decrementAndGet();
                }
            });
        }

        // Sleeps in 400 ms steps until every task has decremented the counter.
        while (counter.get() != 0) {
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * progressDialog must not be null, as it is used without a check; unlike the method above,
     * progress here follows finished tasks, not submitted ones.
     */
    public static void downloadTilesToSDCardWithProgress(final TILE_SOURCE tileSource, final List<String> tileUrlsList, final ProgressDialog progressDialog) {
        count = tileUrlsList.size();
        final int progressCounter = count;
        // Counts unfinished tasks; the tasks end on other threads.
        final AtomicInteger left = new AtomicInteger(count);
        Log.w("Tomek", "show");

        for (final String tileUrl : tileUrlsList) {
            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    String[] urls = tileUrl.split("/");
                    int l = urls.length;
                    String tileName = urls[l - 1] + ".tile";
                    String folder = FileUtils.getExternalStorageDir().getPath() + String.format(openStreetMapTilePathScheme, tileSource.getName(), urls[l - 3], urls[l - 2]);

                    Log.i("maputils", tileUrl);
                    Log.i("maputils", folder.toString());

                    File output = new File(folder);
                    if (!output.exists()) {
                        output.mkdirs();
                    }

                    File file = new File(folder, tileName);
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Exceptions are swallowed so the count below still decrements.
                        if (HttpRequest.get(tileUrl).receive(file).code() != HttpURLConnection.HTTP_OK) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }

                    Log.i("maputil", MapUtils.TAG);
                    count--;
                    left.decrementAndGet();
                }
            });
        }


        while (left.get() != 0) {
            // Loops without sleeping, setting progress to the number of finished tiles; e.g. 100
            // tiles with 30 left shows 70.
            progressDialog.setProgress(progressCounter - left.get());
            Log.i("maput", "c: " + left.get());
            Log.w("Tomek", "c: " + left.get());
        }

        if (left.get() == 0) {
            // The dialog is dismissed on the calling thread once every task has finished.
            progressDialog.dismiss();
            Log.w("Tomek", "dismiss na koniec");
        }

    }

    static {
        // Tile servers are addressed through these subdomains, one picked at random per URL.
        tileUrlPrefixes.add("a");
        tileUrlPrefixes.add("b");
        tileUrlPrefixes.add("c");
    }

    public enum TILE_SOURCE {
        /**
         * The name doubles as the storage folder for that source's tiles.
         */
        MAPNIK("Mapnik", openStreetMapTileUrlScheme),
        CYCLEMAP("CycleMap", openCycleMapTileUrlScheme);

        private String name;
        private String tileUrl;

        TILE_SOURCE(String name, String tileUrl) {
            this.name = name;
            this.tileUrl = tileUrl;
        }

        public String getName() {
            return name;
        }

        public String getTileUrl() {
            return tileUrl;
        }
    }

    public interface MapListener {
        public void onMapDownloadFinished();
    }

    private MapListener mapListener;

}
