/*
 * Shows the planner's objects that have coordinates as markers on an osmdroid cycle map, together
 * with a my-location layer. onCreate loads the objects (setObjects), configures the map and its
 * buttons (setMap), adds the location and marker overlays, and then frames the markers
 * (setMapBounds). The objects list is shared by the overlay, setMapBounds and setPopup, and
 * setPopup relies on the overlay's marker index matching the list index. Tapping a marker
 * highlights it and pins a popup row with distance, thumbnail, name and address; tapping the popup
 * opens ObjectDetailActivity. The location layer is switched on in onResume and off in onPause.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;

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
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.models.Planer;
import pl.norririo.library.models.Trip;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.DormerenApplication;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockActivity;
import pl.dormeren.szklarskaporeba.utils.UniversalImageUtils;

public class PlannerMapActivity extends BaseSlidingSherlockActivity {

    private MapView mapMapView;

    private Drawable markerDrawable;
    private Drawable markerFocusedDrawable;

    private View popUpView;

    /**
     * setPopup reads this list by the marker index reported by the overlay, so it holds only the
     * objects that get a marker: those with both coordinates.
     */
    private List<Item> objects = new ArrayList<Item>();
    private List<Trip> trips = new ArrayList<Trip>();
    private int currentIndex = -1;

    /**
     * Created in onCreate and enabled or disabled in onResume and onPause; the null checks there
     * guard against its absence.
     */
    MyLocationNewOverlay myLocationNewOverlay;

    /**
     * setMapBounds folds every object with coordinates into these four values. They start at the
     * far ends of the double range so the first coordinate replaces them.
     */
    public double maxLatitude = -Double.MAX_VALUE;
    public double minLatitude = Double.MAX_VALUE;
    public double maxLongitude = -Double.MAX_VALUE;
    public double minLongitude = Double.MAX_VALUE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);

        setActionBarTitle(getString(R.string.planner));
        disableTouchmodeSlidingMenu();

        findViewById(R.id.indicator).setVisibility(View.GONE);

        View showListButton = findViewById(R.id.show_list_bottom);
        showListButton.setVisibility(View.VISIBLE);

        markerDrawable = this.getResources().getDrawable(R.drawable.marker);
        markerFocusedDrawable = this.getResources()
                .getDrawable(R.drawable.marker_focused);

        // The popup is inflated once and reused: setPopup refills its fields and attaches it to or
        // detaches it from the map.
        popUpView = getLayoutInflater().inflate(R.layout.object_list_row, mapMapView, false);

        // Objects must be loaded before the marker overlay and setMapBounds, which both read the
        // objects list.
        setObjects();
        // setMap assigns mapMapView, so it must run before anything below touches the map.
        setMap();

        //=========== MY LOCATION LAYER ===========
        myLocationNewOverlay = new MyLocationNewOverlay(this, new GpsMyLocationProvider(this), mapMapView);
        mapMapView.getOverlays().add(myLocationNewOverlay);
        //=========== END OF MY LOCATION LAYER ===========


        mapMapView.getOverlays().add(getObjectsOverlay());
        // Scales map tiles to the screen density.
        mapMapView.setTilesScaledToDpi(true);
        // Runs last so the framing of the objects replaces the default centering done in setMap.
        setMapBounds();
    }


    private void setObjects() {
        List<Planer> planerList = getDaoSession().getPlanerDao().loadAll();
        for (Planer planer : planerList) {
            Item item = planer.getItem();
            // Only items of type "object" with both coordinates are kept; this keeps every list
            // index matched to a marker.
            if (item != null && item.getType().compareTo("object") == 0 && item.getLatitude() != null && item.getLongitude() != null) {
                objects.add(item);
            }
        }
        Log.w("Jan", "objects: " + objects.size());
    }


    private void setMap() {
        mapMapView = (MapView) findViewById(R.id.map);
        mapMapView.setTileSource(TileSourceFactory.CYCLEMAP);
        mapMapView.setMultiTouchControls(true);
        mapMapView.getController().setZoom(12);
        // Built-in zoom buttons are added only on devices without multitouch, where pinch-zoom is
        // unavailable.
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH))
            mapMapView.setBuiltInZoomControls(true);
        // An initial center at the default location; setMapBounds later moves the view to the
        // objects.
        mapMapView.getController().animateTo(new GeoPoint(GpsService.DEFAULT_LOCATION.getLatitude(), GpsService.DEFAULT_LOCATION.getLongitude()));


        findViewById(R.id.localize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Location location = GpsService.getLastKnowLocation(PlannerMapActivity.this);
                // a fix counts as current only if it is at most two minutes old
                if (location != null && location != GpsService.DEFAULT_LOCATION && location.getTime() > Calendar.getInstance().getTimeInMillis() - 2 * 60 * 1000) {
                    GeoPoint myLocation = new GeoPoint(location);
                    mapMapView.getController().animateTo(myLocation);
                } else {
                    Toast.makeText(PlannerMapActivity.this, R.string.gps_problem, Toast.LENGTH_SHORT).show();
                    if (location != null) {
                        GeoPoint myLocation = new GeoPoint(location);
                        mapMapView.getController().animateTo(myLocation);
                    }
                }
                // Follow mode is enabled on every press, including after a stale or missing fix.
                myLocationNewOverlay.enableFollowLocation();
            }
        });

        // Any touch on the map closes the popup; returning false lets the map still handle the pan
        // or zoom.
        mapMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View c, MotionEvent event) {
                if (popUpView.isShown()) {
                    mapMapView.removeView(popUpView);
                }
                return false;
            }
        });

        View showListButton = findViewById(R.id.show_list_bottom);
        showListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list button closes the map and returns to the previous screen.
                finish();
            }
        });
    }

    /**
     * Frames the objects on the map. For example, objects at (50.8, 15.5) and (50.9, 15.6) give a
     * box with north 50.9, east 15.6, south 50.8 and west 15.5, which fitMap zooms to. A single
     * object is centered at zoom 12, and with none the view returns to the default location at
     * zoom 12.
     */
    private void setMapBounds() {

        for (Item object : objects) {
            if (object != null && object.getLatitude() != null && object.getLongitude() != null) {
                this.maxLatitude = Math.max(maxLatitude, object.getLatitude());
                this.minLatitude = Math.min(minLatitude, object.getLatitude());
                this.maxLongitude = Math.max(maxLongitude, object.getLongitude());
                this.minLongitude = Math.min(minLongitude, object.getLongitude());
            }
        }


        if (objects.size() > 0) {
            if (objects.size() > 1) {
                System.out.println(maxLatitude + " " + maxLongitude + " " + minLatitude + " " + minLongitude);
                // The BoundingBoxE6 arguments are in north, east, south, west order.
                fitMap(mapMapView, new BoundingBoxE6(maxLatitude, maxLongitude, minLatitude, minLongitude));
            } else {
                mapMapView.getController().setZoom(12);
                // A box around a single point would have zero size, so the map centers on that
                // point instead.
                mapMapView.getController().animateTo(new GeoPoint(objects.get(0).getLatitude(), objects.get(0).getLongitude()));
            }
        } else {
            mapMapView.getController().setZoom(12);
            System.out.println(GpsService.DEFAULT_LOCATION.getLatitude() + ", " + GpsService.DEFAULT_LOCATION.getLongitude());
            mapMapView.getController().animateTo(new GeoPoint(GpsService.DEFAULT_LOCATION.getLatitude(), GpsService.DEFAULT_LOCATION.getLongitude()));
        }
    }


    /**
     * Builds one marker per object, using the translated name as the title and the address as the
     * snippet, in the same order as the objects list.
     */
    private ItemizedIconOverlay<OverlayItem> getObjectsOverlay() {
        final List<OverlayItem> objectOverlayItems = new ArrayList<OverlayItem>();
        for (Item object : objects) {
            if (object != null && object.getLatitude() != null && object.getLongitude() != null) {
                ItemTranslation itemTranslation = object.getItemTranslationByLang(LangUtils.getCurrentLangString());
                System.out.println(itemTranslation.getName() + " " + object.getAddress() + " " + object.getLatitude() + " " + object.getLongitude());
                OverlayItem overlayItem = new OverlayItem(itemTranslation.getName(), object.getAddress(), new GeoPoint(object.getLatitude(), object.getLongitude()));
                objectOverlayItems.add(overlayItem);
            }
        }

        ItemizedIconOverlay<OverlayItem> objectItemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(objectOverlayItems, markerDrawable,
                new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

                    @Override
                    public boolean onItemSingleTapUp(final int index,
                                                     final OverlayItem item) {

                        // Resets every marker to the plain icon so that only the tapped one shows
                        // the focused icon.
                        for (OverlayItem oi : objectOverlayItems) {
                            oi.setMarker(markerDrawable);
                        }
                        item.setMarker(markerFocusedDrawable);
                        setPopup(item, index);
                        return true;
                    }

                    @Override
                    public boolean onItemLongPress(final int index,
                                                   final OverlayItem item) {
                        // Returning false leaves long presses unhandled by the overlay.
                        return false;
                    }
                }, new DefaultResourceProxyImpl(this));

        return objectItemizedIconOverlay;
    }


    /**
     * Places the popup with its bottom center at the tapped point, shifted by
     * DormerenApplication.popUpOffset. It fills in the object's distance, thumbnail, name and
     * address.
     */
    public void setPopup(OverlayItem item, final int index) {
        // Pins the popup to the tapped geographic point, so it moves with the map as it pans.
        MapView.LayoutParams mapParams = new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
                item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER, 0, DormerenApplication.popUpOffset);
        TextView titleTextView = (TextView) popUpView
                .findViewById(R.id.list_row_first_line);
        TextView addressTextView = (TextView) popUpView
                .findViewById(R.id.list_row_second_line);
        TextView distanceTextView = (TextView) popUpView
                .findViewById(R.id.list_row_third_line);

        ImageView imageImageView = (ImageView) popUpView
                .findViewById(R.id.list_row_image);

        // index is the overlay's marker index, used directly as an index into objects.
        distanceTextView.setText(GpsService.getDistanceStringToLocation(this, objects.get(index).getLatitude(), objects.get(index).getLongitude()));
        // A placeholder image is set first, so an object without a thumbnail never shows the
        // previous object's image.
        imageImageView.setImageResource(R.drawable.plug);


        if (objects.get(index).getThumb() != null) {
            ImageLoader.getInstance().displayImage(
                    WebUtils.getObjectPhotoWithParams((int) objects.get(index)
                            .getThumb().getId(), WebConstants.PHOTO_SIZE.GEO_256),
                    imageImageView, UniversalImageUtils.thumbImageOptions
            );
        }


        titleTextView.setText(item.getTitle());
        addressTextView.setText(item.getSnippet());

        // A tap while the popup is visible only removes it. Otherwise the popup gets a click
        // handler for this object, is added at the marker, and the map centers on the marker.
        if (popUpView.isShown()) {
            mapMapView.removeView(popUpView);
        } else {
            // Detaching first ensures the view has no parent before it is added again.
            mapMapView.removeView(popUpView);
            popUpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startIntent = new Intent(PlannerMapActivity.this, ObjectDetailActivity.class);
                    startIntent.putExtra("object_id", objects.get(index).getId());

                    startActivity(startIntent);
                }
            });
            mapMapView.addView(popUpView, mapParams);
            mapMapView.getController().animateTo(item.getPoint());
        }

    }


    /**
     * zoomToBoundingBox needs the map's laid-out size, so a background thread checks every 100 ms
     * until both the height and the width are non-zero and then zooms on the UI thread.
     */
    public void fitMap(final MapView map, final BoundingBoxE6 bb) {
        new Thread() {
            public void run() {
                // wait until the map has been laid out before zooming to the bounds
                while (map.getScreenRect(null).height() == 0
                        || map.getScreenRect(null).width() == 0) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        map.zoomToBoundingBox(bb);
                    }
                });
            };
        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Turns the location updates back on each time the activity returns to the foreground.
        if(myLocationNewOverlay != null)
            myLocationNewOverlay.enableMyLocation(myLocationNewOverlay.getMyLocationProvider());
    }

    @Override
    public void onPause(){
        super.onPause();
        // Stops the location updates while the activity is not in the foreground.
        if(myLocationNewOverlay != null)
            myLocationNewOverlay.disableMyLocation();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Only defers to the superclass; nothing here rebuilds the map or the popup.
        super.onConfigurationChanged(newConfig);
    }
}
