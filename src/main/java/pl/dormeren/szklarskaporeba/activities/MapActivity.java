/*
 * Shows places as markers on an osmdroid cycle map, taken from either the items of a filter or the
 * items of a category named in the launching intent. onCreate keeps only items with non-null,
 * non-zero coordinates in objects and widens four latitude and longitude bounds as it goes. It
 * then builds one OverlayItem per kept item in the same order and frames the map on the bounds, on
 * the single item, or on the default location. A marker tap highlights it and calls setPopup,
 * which uses the overlay index to look up objects, so the two lists must stay aligned. The
 * my-location overlay is switched on in onResume and off in onPause.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.Intent;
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
import pl.norririo.library.models.FilterItem;
import pl.norririo.library.models.FilterItemDao;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.DormerenApplication;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockActivity;
import pl.dormeren.szklarskaporeba.utils.UniversalImageUtils;

public class MapActivity extends BaseSlidingSherlockActivity {

    public static final String ARG_FILTER_ID = "filter_id";
    public static final String OBJECT_CATEGORY_ID_ARG = "category_id";
    /**
     * Used as an extras key, not a value: when the extras hold true under this key, the show-list
     * button is hidden.
     */
    public static final String ARG_FULLMAP = "false";
    /**
     * Index of the item whose popup was last shown, or -1 before any tap; setPopup compares
     * against it to toggle the popup off on a second tap.
     */
    private int currentIndex = -1;
    /**
     * The minima start at Double.MAX_VALUE so the first kept item lowers them. The maxima start at
     * Double.MIN_VALUE, the smallest positive double, so any positive coordinate raises them.
     */
    public double maxLatitude = Double.MIN_VALUE;
    public double minLatitude = Double.MAX_VALUE;
    public double maxLongitude = Double.MIN_VALUE;
    public double minLongitude = Double.MAX_VALUE;
    private List<Item> objects;
    private MapView mapMapView;
    private MyLocationNewOverlay myLocationNewOverlay;
    /**
     * Parallel to objects: entry i is built from objects.get(i), and the tap listener hands
     * setPopup an index that is used in both lists.
     */
    List<OverlayItem> overlayItems;
    private Drawable markerDrawable;
    private Drawable markerFocusedDrawable;
    private View popUpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        setActionBarTitle(getString(R.string.places));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mapMapView = ((MapView) findViewById(R.id.map));
        mapMapView.setTileSource(TileSourceFactory.CYCLEMAP);
        mapMapView.setMultiTouchControls(true);
        mapMapView.getController().setZoom(12);
        mapMapView.setTilesScaledToDpi(true);
        // Initial centre only; it is overwritten below once the items are known.
        mapMapView.getController().animateTo(new GeoPoint(GpsService.DEFAULT_LOCATION.getLatitude(), GpsService.DEFAULT_LOCATION.getLongitude()));
        findViewById(R.id.localize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Location location = GpsService.getLastKnowLocation(MapActivity.this);
                // A fix counts as bad when it is missing, is the very DEFAULT_LOCATION instance
                // (an identity check), or is older than 2 * 60 * 1000 = 120000 ms. A stale but
                // non-null fix still recentres the map after the warning toast. Follow mode is
                // enabled in every case.
                if (location == null || location == GpsService.DEFAULT_LOCATION || location.getTime() <= Calendar.getInstance().getTimeInMillis() - 2 * 60 * 1000) {
                    Toast.makeText(MapActivity.this, R.string.gps_problem, Toast.LENGTH_SHORT).show();
                    if (location != null) {
                        GeoPoint myLocation = new GeoPoint(location);
                        mapMapView.getController().animateTo(myLocation);
                    }
                } else {
                    GeoPoint myLocation = new GeoPoint(location);
                    mapMapView.getController().animateTo(myLocation);
                }
                myLocationNewOverlay.enableFollowLocation();
            }
        });

        // getExtras() is dereferenced without a check here and below, so the launching intent must
        // carry extras.
        if (getIntent().getExtras().containsKey(ARG_FULLMAP) && getIntent().getExtras().getBoolean(ARG_FULLMAP)) {
            findViewById(R.id.show_list).setVisibility(View.GONE);
        }

        objects = new ArrayList<>();
        // A filter id takes precedence over a category id when both are present. With neither,
        // objects stays empty and the map falls back to the default location.
        if (getIntent().getExtras().containsKey(ARG_FILTER_ID)) {
            List<FilterItem> fi = getDaoSession().getFilterItemDao().queryBuilder().where(FilterItemDao.Properties.FilterId.eq(getIntent().getExtras().getLong(ARG_FILTER_ID))).list();
            System.out.println("FI: SIZE: " + fi.size());
            for (FilterItem fii : fi) {
                Item item = fii.getItem();
                // A zero latitude or longitude is treated like a missing one, so such items get no
                // marker and do not affect the bounds.
                if (item != null && item.getLatitude() != null && item.getLongitude() != null && item.getLatitude() != 0 && item.getLongitude() != 0) {
                    maxLatitude = Math.max(maxLatitude, item.getLatitude());
                    minLatitude = Math.min(minLatitude, item.getLatitude());
                    maxLongitude = Math.max(maxLongitude, item.getLongitude());
                    minLongitude = Math.min(minLongitude, item.getLongitude());
                    objects.add(item);
                }
            }
        } else if (getIntent().getExtras().containsKey(OBJECT_CATEGORY_ID_ARG)) {
            List<Item> tempObjects = getDaoSession().getItemDao().queryBuilder().where(ItemDao.Properties.CategoryId.eq(getIntent().getExtras().getLong(OBJECT_CATEGORY_ID_ARG))).list();
            for (Item item : tempObjects) {
                if (item != null && item.getLatitude() != null && item.getLongitude() != null && item.getLatitude() != 0 && item.getLongitude() != 0) {
                    maxLatitude = Math.max(maxLatitude, item.getLatitude());
                    minLatitude = Math.min(minLatitude, item.getLatitude());
                    maxLongitude = Math.max(maxLongitude, item.getLongitude());
                    minLongitude = Math.min(minLongitude, item.getLongitude());
                    objects.add(item);
                }
            }
            System.out.println("sss" + objects.size());
        }


        myLocationNewOverlay = new MyLocationNewOverlay(this, new GpsMyLocationProvider(this), mapMapView);

        overlayItems = new ArrayList<>();

        for (Item object : objects) {
            // The marker title comes from the item's translation in the current app language.
            ItemTranslation itemTranslation = object.getItemTranslationByLang(LangUtils.getCurrentLangString());
            System.out.println(itemTranslation.getName() + " " + object.getAddress() + " " + object.getLatitude() + " " + object.getLongitude());
            OverlayItem overlayItem = new OverlayItem(itemTranslation.getName(), object.getAddress(), new GeoPoint(object.getLatitude(), object.getLongitude()));
            overlayItems.add(overlayItem);
        }


        markerDrawable = getResources().getDrawable(R.drawable.marker);
        markerFocusedDrawable = getResources().getDrawable(R.drawable.marker_focused);
        // Every marker starts with the plain drawable. The listener swaps drawables to show which
        // marker is selected.
        ItemizedIconOverlay<OverlayItem> itemizedIconOverlay = new ItemizedIconOverlay<>(overlayItems, markerDrawable, new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
                    @Override
                    public boolean onItemSingleTapUp(int index, OverlayItem item) {
                        // Every marker is reset before the tapped one is focused, so at most one
                        // marker looks selected after a tap.
                        for (OverlayItem oi : overlayItems) {
                            oi.setMarker(markerDrawable);
                        }
                        item.setMarker(markerFocusedDrawable);
                        setPopup(item, index);
                        return true;
                    }

                    @Override
                    public boolean onItemLongPress(int i, OverlayItem overlayItem) {
                        // Returning false leaves long presses unhandled by this overlay.
                        return false;
                    }
                }, new DefaultResourceProxyImpl(this)
        );

        mapMapView.getOverlays().add(myLocationNewOverlay);
        mapMapView.getOverlays().add(itemizedIconOverlay);
        // Three cases follow. With more than one item, the map fits the bounding box: items at
        // (50.8, 15.5) and (50.9, 15.6) give north 50.9, east 15.6, south 50.8, west 15.5. With
        // one item, the map centres on it at zoom 12. With none, it returns to the default
        // location.
        if (objects.size() > 0) {
            if (objects.size() > 1) {
                fitMap(mapMapView, new BoundingBoxE6(maxLatitude, maxLongitude, minLatitude, minLongitude));
            } else {
                mapMapView.getController().setZoom(12);
                mapMapView.getController().animateTo(new GeoPoint(objects.get(0).getLatitude(), objects.get(0).getLongitude()));
            }
        } else {
            mapMapView.getController().setZoom(12);
            System.out.println(GpsService.DEFAULT_LOCATION.getLatitude() + ", " + GpsService.DEFAULT_LOCATION.getLongitude());
            mapMapView.getController().animateTo(new GeoPoint(GpsService.DEFAULT_LOCATION.getLatitude(), GpsService.DEFAULT_LOCATION.getLongitude()));
        }

        // Finishing returns to whatever screen launched the map.
        findViewById(R.id.show_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The popup row is inflated once with attachToRoot false and reused for every marker. It
        // only joins the map when setPopup adds it.
        popUpView = getLayoutInflater().inflate(R.layout.object_list_row, mapMapView, false);
        // Any touch on the map closes an open popup. Returning false lets the map still handle the
        // same event for panning, zooming and marker taps.
        mapMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popUpView.isShown()) {
                    mapMapView.removeView(popUpView);
                }
                return false;
            }
        });

        Log.w("Karol", "maxLat: " + maxLatitude);
        Log.w("Karol", "minLat: " + minLatitude);
        Log.w("Karol", "maxLon: " + maxLongitude);
        Log.w("Karol", "minLon: " + minLongitude);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the shared popup with the data for objects.get(index) and the title and snippet of
     * item. A second tap on the same marker while the popup is visible removes it and restores the
     * plain marker. Any other tap moves the popup to the new marker, recentres the map and records
     * currentIndex.
     */
    public void setPopup(OverlayItem item, final int index) {
        // The layout params pin the view to the marker's geographic point, so the popup moves with
        // the map. DormerenApplication.popUpOffset shifts it vertically.
        final MapView.LayoutParams mapParams = new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT,
                item.getPoint(),
                MapView.LayoutParams.BOTTOM_CENTER,       // Pop-up appears above point and horizontally centred
                0,
                DormerenApplication.popUpOffset);
        TextView titleTextView = (TextView) popUpView.findViewById(R.id.list_row_first_line);
        TextView addressTextView = (TextView) popUpView.findViewById(R.id.list_row_second_line);
        TextView distanceTextView = (TextView) popUpView.findViewById(R.id.list_row_third_line);
        ImageView imageImageView = (ImageView) popUpView.findViewById(R.id.list_row_image);

        // Distance is measured from the device's location to the item's stored coordinates.
        distanceTextView.setText(GpsService.getDistanceStringToLocation(this, objects.get(index).getLatitude(), objects.get(index).getLongitude()));
        // The placeholder is set first so the reused view never keeps the previous item's photo.
        // Items without a thumb keep the placeholder.
        imageImageView.setImageResource(R.drawable.plug);
        if (objects.get(index).getThumb() != null) {
            ImageLoader.getInstance().displayImage(WebUtils.getObjectPhotoWithParams((int) objects.get(index).getThumb().getId(), WebConstants.PHOTO_SIZE.GEO_256), imageImageView, UniversalImageUtils.thumbImageOptions);
        }

        titleTextView.setText(item.getTitle());
        addressTextView.setText(item.getSnippet());

        // Both conditions are needed: a visible popup for a different marker must move rather than
        // close.
        if (popUpView.isShown() && currentIndex == index) {
            mapMapView.removeView(popUpView);
            item.setMarker(markerDrawable);
        } else {
            // A view can have only one parent, and adding one that is still attached throws.
            // Removing first lets the same popup be re-added at the new point.
            mapMapView.removeView(popUpView);
            // The listener is replaced on every show so it captures the current index. It sends
            // the item id under "object_id", the key ObjectDetailActivity reads.
            popUpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startIntent = new Intent(MapActivity.this, ObjectDetailActivity.class);
                    startIntent.putExtra("object_id", objects.get(index).getId());
                    startActivity(startIntent);
                }
            });


            mapMapView.addView(popUpView, mapParams);
            mapMapView.getController().animateTo(item.getPoint());
            currentIndex = index;
        }
    }

    /**
     * zoomToBoundingBox needs a map with a non-zero size. This method polls the map's screen
     * rectangle every 100 ms on a background thread until it has both width and height, then posts
     * the zoom to the UI thread. An interrupt only prints the trace, and the loop keeps polling.
     */
    public void fitMap(final MapView mapView, final BoundingBoxE6 boundingBoxE6) {
        new Thread() {
            public void run() {
                while (mapView.getScreenRect(null).height() == 0
                        || mapView.getScreenRect(null).width() == 0)
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                MapActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        mapView.zoomToBoundingBox(boundingBoxE6);
                    }
                });
            }
        }.start();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Location updates start here and stop in onPause, so the provider only runs while the map
        // is in the foreground.
        if (myLocationNewOverlay != null) {
            myLocationNewOverlay.enableMyLocation(myLocationNewOverlay.getMyLocationProvider());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (myLocationNewOverlay != null) {
            myLocationNewOverlay.disableMyLocation();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
