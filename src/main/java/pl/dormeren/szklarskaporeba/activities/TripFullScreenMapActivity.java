/*
 * Opens the trip named by the trip_id extra and shows its route and its located objects on a
 * full-screen cycle map, with a pager of those objects. The pager, the prev/next buttons, page
 * changes and marker taps share one index, because objectsOnTrip and overlayItems are filled in
 * step. Each handler resets every marker before focusing one. The route is read from stored
 * trackpoints when the GPX file exists; otherwise it is downloaded, parsed and stored on a worker
 * thread, then drawn on the UI thread.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.PathOverlay;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.gps.GpxParser;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.Trackpoint;
import pl.norririo.library.models.TrackpointDao;
import pl.norririo.library.models.Trip;
import pl.norririo.library.models.TripDao;
import pl.norririo.library.models.TripHasObject;
import pl.norririo.library.utils.FileDownloader;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.LangUtils;
import pl.norririo.library.utils.NetworkUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockActivity;
import pl.dormeren.szklarskaporeba.adapters.ObjectViewPagerAdapter;

/**
 * Czynność pokazuje pełnoekranową mapę z trasą wycieczki i ikonami obiektów.
 * Pager służy do przeglądania poszczególnych obiektów podczas wycieczki
 */

public class TripFullScreenMapActivity extends BaseSlidingSherlockActivity {

    private Trip trip;
    private ProgressDialog progressDialog = null;
    /**
     * Held in a field so the localize button and the onResume/onPause pair can reach it after
     * onCreate.
     */
    private MyLocationNewOverlay myLocationNewOverlay;

    /**
     * These bounds are widened by each located object and each route point, and every fitMap call
     * reads them.
     */
    public double maxLatitude = Double.MIN_VALUE;
    public double minLatitude = Double.MAX_VALUE;
    public double maxLongitude = Double.MIN_VALUE;
    public double minLongitude = Double.MAX_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trip_detail_map_fragment);
        setActionBarTitle(getString(R.string.trips));

        disableTouchmodeSlidingMenu();
        findViewById(R.id.trip_full_screen_off).setVisibility(View.VISIBLE);

        findViewById(R.id.trip_full_screen_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The trip is looked up by its item id, not by its row id.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("trip_id")) {
            long tripId = getIntent().getExtras().getLong("trip_id");

            trip = getDaoSession().getTripDao().queryBuilder().where(TripDao.Properties.ItemId.eq(tripId)).unique();

        }

        final ViewPager pager = (ViewPager) findViewById(R.id.pager);

        final ImageButton nextWaypointImageButton = (ImageButton) findViewById(R.id.next_waypoint);
        final ImageButton prevWaypointImageButton = (ImageButton) findViewById(R.id.prev_waypoint);

        final MapView tripMapView = (MapView) findViewById(R.id.trip_map);

        tripMapView.setTileSource(TileSourceFactory.CYCLEMAP);
        tripMapView.setMultiTouchControls(true);
        // Zoom 13 is only the first view; the fitMap calls below replace it once the map has a
        // size.
        tripMapView.getController().setZoom(13);
        tripMapView.setTilesScaledToDpi(true);

        final Drawable focusedMarker = getResources().getDrawable(R.drawable.marker_focused);
        final Drawable marker = getResources().getDrawable(R.drawable.marker);

        // Index i in this list is the same object as page i of the pager, which the button, page
        // and tap handlers rely on.
        final List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
        final PathOverlay pathOverlay = new PathOverlay(getResources().getColor(R.color.trip_route_color), this);

        findViewById(R.id.localize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Location lastKnownLocation = GpsService.getLastKnowLocation(TripFullScreenMapActivity.this);
                // A location counts as usable only when it is newer than 1000 * 60 * 2 = 120000
                // ms, that is two minutes. For example, a fix taken 3 minutes ago shows the GPS
                // warning, but the map still pans to it.
                if (lastKnownLocation == null || lastKnownLocation == GpsService.DEFAULT_LOCATION
                        || !(lastKnownLocation.getTime() > (Calendar.getInstance()).getTimeInMillis() - 1000 * 60 * 2)) {
                    Toast.makeText(TripFullScreenMapActivity.this, R.string.gps_problem, Toast.LENGTH_SHORT).show();

                    if (lastKnownLocation != null) {
                        GeoPoint geoPoint = new GeoPoint(lastKnownLocation);
                        tripMapView.getController().animateTo(geoPoint);
                    }

                } else {
                    GeoPoint geoPoint = new GeoPoint(lastKnownLocation);
                    tripMapView.getController().animateTo(geoPoint);
                }

                // Follow mode is turned on whichever branch ran, so the map keeps tracking new
                // fixes after the tap.
                myLocationNewOverlay.enableFollowLocation();

            }
        });

        nextWaypointImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ViewPager clamps the index to the adapter's range, so pressing next on the last
                // page leaves it there and refocuses the same marker.
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                tripMapView.getController().animateTo(overlayItems.get(pager.getCurrentItem()).getPoint());
                // Every marker is reset first so that only the current object ends up with the
                // focused drawable.
                for (OverlayItem overlayItem : overlayItems) {
                    overlayItem.setMarker(marker);
                }

                overlayItems.get(pager.getCurrentItem()).setMarker(focusedMarker);
            }
        });

        prevWaypointImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At page 0 the clamp keeps the pager on the first object.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                tripMapView.getController().animateTo(overlayItems.get(pager.getCurrentItem()).getPoint());
                for (OverlayItem overlayItem : overlayItems) {
                    overlayItem.setMarker(marker);
                }

                overlayItems.get(pager.getCurrentItem()).setMarker(focusedMarker);
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // This also fires after the button and tap handlers change the page with
                // animation, so the same focus is applied twice in those cases.
                tripMapView.getController().animateTo(overlayItems.get(position).getPoint());
                for (OverlayItem overlayItem : overlayItems) {
                    overlayItem.setMarker(marker);
                }

                overlayItems.get(pager.getCurrentItem()).setMarker(focusedMarker);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        List<TripHasObject> tripHasObjects = trip.getTripHasObjectList();
        // Only logs each object's translated name, or "null" for rows without an item; nothing is
        // built here.
        for (TripHasObject tripHasObject : tripHasObjects) {
            if (tripHasObject.getItem() == null) {
                Log.w("Jan", "null");
                continue;
            }
            Log.w("Jan", tripHasObject.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getName());
        }

        // The pager and the waypoint buttons are shown only when the trip has objects on the map.
        if (tripHasObjects.size() > 0) {

            List<Item> objectsOnTrip = new ArrayList<Item>();
            // A row whose item is null or lacks a coordinate adds nothing to either list, so
            // objectsOnTrip and overlayItems stay parallel.
            for (TripHasObject tripHasObject : tripHasObjects) {
                if (tripHasObject.getItem() != null && tripHasObject.getItem().getLatitude() != null && tripHasObject.getItem().getLongitude() != null) {
                    objectsOnTrip.add(tripHasObject.getItem());
                    overlayItems.add(new OverlayItem(tripHasObject.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getName(), tripHasObject.getItem()
                            .getItemTranslationByLang(LangUtils.getCurrentLangString()).getDescription(), new GeoPoint(tripHasObject.getItem().getLatitude().doubleValue(),
                            tripHasObject.getItem().getLongitude().doubleValue())));

                    Item item = tripHasObject.getItem();
                    if (item == null || item.getLatitude() == null || item.getLongitude() == null)
                        continue;

                    // Each located object widens the bounds, so the first fit covers the markers
                    // even before any route is known.
                    maxLatitude = Math.max(maxLatitude, item.getLatitude());
                    minLatitude = Math.min(minLatitude, item.getLatitude());
                    maxLongitude = Math.max(maxLongitude, item.getLongitude());
                    minLongitude = Math.min(minLongitude, item.getLongitude());
                }
            }

            // The adapter gets only the located items, keeping page positions equal to marker
            // indexes.
            ObjectViewPagerAdapter adapter = new ObjectViewPagerAdapter(this, objectsOnTrip);
            pager.setAdapter(adapter);

            // focus the correct object after pager and mapView were loaded
            if (overlayItems.size() > 0)
                overlayItems.get(pager.getCurrentItem()).setMarker(focusedMarker);
        }
        // Also true when the trip has objects but none of them has coordinates, since those add no
        // overlay items.
        if (overlayItems.size() == 0) {
            findViewById(R.id.pager).setVisibility(View.GONE);
            prevWaypointImageButton.setVisibility(View.GONE);
            nextWaypointImageButton.setVisibility(View.GONE);
        }

        // An existing GPX file stands for "trackpoints already stored", so the else branch reads
        // them from the database instead of the file.
        File gpxFile = new File(FileUtils.getGpxPath(this, (int) trip.getItemId()));

        if (!gpxFile.exists()) {
            if (NetworkUtils.isConnected(this)) {
                // The dialog is shown only on the download path and dismissed by the worker thread
                // on both success and failure.
                progressDialog = ProgressDialog.show(this, getString(R.string.downloading), getString(R.string.gpx_file_downloading));

                new Thread() {
                    @Override
                    public void run() {
                        try {
                            File gpxFile = FileDownloader.download(WebUtils.getGPXUrl((int) trip.getItemId()),
                                    FileUtils.getGpxPath(TripFullScreenMapActivity.this, (int) trip.getItemId()), false);

                            // The current row count is handed to the parser as startId, together
                            // with the trip's item id.
                            long startId = getDaoSession().getTrackpointDao().count();
                            final Trackpoint[] trackpoints = GpxParser.parseGpx(gpxFile, trip.getItemId(), startId);

                            // All trackpoints are stored in one transaction, so the next opening
                            // finds the file and reads them back by item id.
                            getDaoSession().getTrackpointDao().insertInTx(trackpoints);

                            // The map draws the path and onCreate reads the bounds on the UI
                            // thread, so they are extended there, after onCreate has returned.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < trackpoints.length; i++) {
                                        // The path and bounds are updated here while the map
                                        // already shows the object-only fit, so the route appears
                                        // after onCreate has returned.
                                        pathOverlay.addPoint(new GeoPoint(trackpoints[i].getLatitude(), trackpoints[i].getLongitude()));
                                        maxLatitude = Math.max(maxLatitude, trackpoints[i].getLatitude());
                                        minLatitude = Math.min(minLatitude, trackpoints[i].getLatitude());
                                        maxLongitude = Math.max(maxLongitude, trackpoints[i].getLongitude());
                                        minLongitude = Math.min(minLongitude, trackpoints[i].getLongitude());
                                    }

                                    // Zooms again to bounds that now include the downloaded route.
                                    fitMap(tripMapView, new BoundingBoxE6(maxLatitude, maxLongitude, minLatitude, minLongitude));
                                    fitMap(tripMapView, new BoundingBoxE6(maxLatitude, maxLongitude, minLatitude, minLongitude));
                                }
                            });

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                        } catch (Exception e) {
                            // A failed download, parse or insert closes the dialog and drops the
                            // file, so the next opening downloads the route again.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            new File(FileUtils.getGpxPath(TripFullScreenMapActivity.this, (int) trip.getItemId())).delete();
                        }

                    }
                }.start();
            } else {
                // With neither a file nor a connection the map shows only the objects, and the
                // next opening tries again.
                Toast.makeText(TripFullScreenMapActivity.this, getString(R.string.gpx_file_doesnt_exist), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Loads the route points for this trip's item id in the order the query returns them;
            // each one extends the path and the bounds.
            List<Trackpoint> trackpoints = getDaoSession().getTrackpointDao().queryBuilder().where(TrackpointDao.Properties.ItemId.eq(trip.getItemId())).list();
            for (int i = 0; i < trackpoints.size(); i++) {
                pathOverlay.addPoint(new GeoPoint(trackpoints.get(i).getLatitude(), trackpoints.get(i).getLongitude()));
                maxLatitude = Math.max(maxLatitude, trackpoints.get(i).getLatitude());
                minLatitude = Math.min(minLatitude, trackpoints.get(i).getLatitude());
                maxLongitude = Math.max(maxLongitude, trackpoints.get(i).getLongitude());
                minLongitude = Math.min(minLongitude, trackpoints.get(i).getLongitude());
            }
        }


        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(165);
        paint.setColor(getResources().getColor(R.color.trip_route_color));
        // The route is stroked 6 px wide in the route colour.
        paint.setStrokeWidth(6f);
        pathOverlay.setPaint(paint);

        // Overlays are drawn in list order, so the route is added first and lies beneath the
        // markers and the location dot.
        tripMapView.getOverlays().add(pathOverlay);

        if (overlayItems.size() > 0) {
            // Objects with no coordinates never reach this overlay, so the tap index below is also
            // a valid pager position.
            ItemizedIconOverlay<OverlayItem> itemizedOverlay = new ItemizedIconOverlay<OverlayItem>(
                    overlayItems,
                    this.getResources().getDrawable(R.drawable.marker),
                    new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

                        @Override
                        public boolean onItemSingleTapUp(int index, OverlayItem item) {

                            for (OverlayItem overlayItem : overlayItems) {
                                overlayItem.setMarker(marker);
                            }

                            // Focuses the tapped marker directly, then moves the pager to the same
                            // index, which triggers onPageSelected as well.
                            item.setMarker(focusedMarker);
                            pager.setCurrentItem(index, true);
                            return true;

                        }

                        @Override
                        public boolean onItemLongPress(int index, OverlayItem item) {
                            // Returning false leaves long presses unconsumed for the map to
                            // handle.
                            return false;
                        }
                    }, new DefaultResourceProxyImpl(this));

            tripMapView.getOverlays().add(itemizedOverlay);
        }

        // The overlay is kept in a field because onResume, onPause and the localize button all use
        // it.
        myLocationNewOverlay = new MyLocationNewOverlay(this, new GpsMyLocationProvider(this), tripMapView);
        tripMapView.getOverlays().add(myLocationNewOverlay);
        myLocationNewOverlay.enableMyLocation(new GpsMyLocationProvider(this));
        // At this point the bounds hold the objects and, when the file existed, the stored route.
        // On the download path they are fitted again once the points arrive.
        fitMap(tripMapView, new BoundingBoxE6(maxLatitude, maxLongitude, minLatitude, minLongitude));
        fitMap(tripMapView, new BoundingBoxE6(maxLatitude, maxLongitude, minLatitude, minLongitude));

    }

    /**
     * The map has no size until layout, so zooming earlier would have nothing to fit. The wait
     * runs on its own thread and the zoom is posted back to the UI thread.
     */
    public void fitMap(final MapView mapView, final BoundingBoxE6 boundingBoxE6) {
        // waits until the map view has a non-zero size, then zooms to the bounding box
        new Thread() {
            @Override
            public void run() {
                // Polls every 100 ms with no time limit until both width and height are non-zero.
                while (mapView.getScreenRect(null).height() == 0 || mapView.getScreenRect(null).width() == 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (TripFullScreenMapActivity.this != null) {
                    TripFullScreenMapActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mapView.zoomToBoundingBox(boundingBoxE6);
                        }
                    });
                }
            }

        }.start();


    }

    /**
     * Location updates resume here after onPause turned them off, so GPS runs only while the
     * screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (myLocationNewOverlay != null) {
            myLocationNewOverlay.enableMyLocation(myLocationNewOverlay.getMyLocationProvider());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up just closes this screen and returns to whatever opened it.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that comes before onCreate reached the overlay's creation.
        if (myLocationNewOverlay != null) {
            myLocationNewOverlay.disableMyLocation();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
