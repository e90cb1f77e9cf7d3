/*
 * Shows one stored item on a full-screen map. onCreate loads the item by the id in the intent,
 * draws it as a single marker, centres the map on it and adds an overlay for the device's own
 * position. Tapping the marker calls setPopup, which pins a list-row view above the point and
 * toggles it; any touch on the map removes that view again. Buttons ask for directions to the
 * item, jump to the last known fix or close the screen. The position overlay is switched on in
 * onResume and off in onPause.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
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
import pl.norririo.library.models.ItemDao;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.DormerenApplication;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockActivity;
import pl.dormeren.szklarskaporeba.utils.UniversalImageUtils;

public class ObjectDetailMapFullscreenActivity extends
        BaseSlidingSherlockActivity {

    /**
     * Intent extra key for the item's database id; setPopup reuses the same key when it opens the
     * detail screen.
     */
    public static final String ARG_OBJECT_ID = "object_id";

    /**
     * Set only when the intent carries ARG_OBJECT_ID, yet onCreate and setPopup read it without a
     * null check, so the caller must pass an id that matches a stored row.
     */
    private Item object;
    private MapView objectMapView;
    private MyLocationNewOverlay myLocationNewOverlay;
    /**
     * Inflated once in onCreate and reused for every popup; setPopup attaches it to the map and
     * the map's touch listener detaches it.
     */
    private View popUpView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra(ARG_OBJECT_ID)) {
            // The default of 0 is never used, because hasExtra has already confirmed the key.
            long id = getIntent().getLongExtra(ARG_OBJECT_ID, 0);

            // Looks up the row by primary key, so unique() sees at most one match.
            object = getDaoSession().getItemDao().queryBuilder()
                    .where(ItemDao.Properties.Id.eq(id)).unique();
        }

        setContentView(R.layout.object_detail_map_fullscreen_activity);
        setActionBarTitle(getString(R.string.places));

        disableTouchmodeSlidingMenu();

        // The translation for the current language supplies the marker title.
        ItemTranslation translation = object.getItemTranslationByLang(LangUtils
                .getCurrentLangString());

        OverlayItem item = null;
        // Latitude and longitude can be null, as the checks below show. Unboxing a null coordinate
        // into GeoPoint throws, and the catch then leaves item null. The overlay is still built,
        // just without a marker.
        try {
            item = new OverlayItem(translation.getName(),
                    object.getAddress(), new GeoPoint(object.getLatitude(),
                            object.getLongitude()));
        } catch (Exception e) {

        }

        List<OverlayItem> list = new ArrayList<OverlayItem>();
        if (item != null)
            list.add(item);

        Drawable d = getResources().getDrawable(R.drawable.marker);

        ItemizedIconOverlay<OverlayItem> mOverlay = new ItemizedIconOverlay<OverlayItem>(
                list, d,
                new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
                    @Override
                    public boolean onItemSingleTapUp(int index, OverlayItem item) {
                        setPopup(item, index);
                        return true;
                    }

                    @Override
                    public boolean onItemLongPress(int index, OverlayItem item) {
                        // Long presses are not handled; returning false passes them on.
                        return false;
                    }
                }, new DefaultResourceProxyImpl(this));

        if (item != null)
            mOverlay.addItem(item);

        objectMapView = (MapView) findViewById(R.id.object_detail_map);

        objectMapView.setTileSource(TileSourceFactory.CYCLEMAP);
        objectMapView.setMultiTouchControls(true);
        objectMapView.getController().setZoom(13);
        objectMapView.getOverlays().add(mOverlay);
        objectMapView.setTilesScaledToDpi(true);

        // Devices without multitouch cannot pinch to zoom, so they get the on-screen zoom buttons
        // instead.
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH))
            objectMapView.setBuiltInZoomControls(true);

        // With either coordinate missing, the map centres on the app's default location.
        if (object.getLatitude() == null || object.getLongitude() == null)
            objectMapView.getController().animateTo(
                    new GeoPoint(GpsService.DEFAULT_LOCATION.getLatitude(),
                            GpsService.DEFAULT_LOCATION.getLongitude()));
        else
            objectMapView.getController().animateTo(
                    new GeoPoint(object.getLatitude(), object.getLongitude()));

        // Added after the marker overlay, so osmdroid draws the position dot on top of the marker.
        myLocationNewOverlay = new MyLocationNewOverlay(this,
                new GpsMyLocationProvider(this), objectMapView);
        objectMapView.getOverlays().add(this.myLocationNewOverlay);

        findViewById(R.id.get_directions).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // With either coordinate missing the button does nothing; otherwise the
                        // coordinates are wrapped in a Location for GpsService.
                        if (object.getLatitude() != null
                                && object.getLongitude() != null) {
                            Location location = new Location(
                                    "object_location");

                            location.setLatitude(object.getLatitude());
                            location.setLongitude(object.getLongitude());
                            GpsService.getDirections(
                                    ObjectDetailMapFullscreenActivity.this,
                                    location);
                        }
                    }
                });

        // The map is passed as parent only to resolve layout params; with attachToRoot false the
        // view stays detached until setPopup adds it.
        popUpView = getLayoutInflater().inflate(R.layout.object_list_row,
                objectMapView, false);

        findViewById(R.id.localize).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Location lastLocation = GpsService
                                .getLastKnowLocation(ObjectDetailMapFullscreenActivity.this);

                        // a fix older than two minutes counts as a GPS problem
                        if (lastLocation == null
                                || lastLocation == GpsService.DEFAULT_LOCATION
                                || (lastLocation.getTime() <= Calendar
                                        .getInstance().getTimeInMillis() - 120000L)) {
                            // The toast covers three cases: no fix, the default location, or a
                            // stale fix. For example, a fix taken 150000 ms ago is at or before
                            // now minus 120000, so it counts as stale.
                            Toast.makeText(
                                    ObjectDetailMapFullscreenActivity.this,
                                    R.string.gps_problem, Toast.LENGTH_SHORT)
                                    .show();

                            // A stale fix or the default location is still non-null, so the map
                            // recentres on it despite the warning.
                            if (lastLocation != null) {
                                GeoPoint gp = new GeoPoint(lastLocation);

                                objectMapView.getController().animateTo(gp);
                            }
                        } else {
                            GeoPoint gp = new GeoPoint(lastLocation);

                            objectMapView.getController().animateTo(gp);
                        }

                        // Follow mode is turned on in every branch, so the map keeps tracking once
                        // a fresh position arrives.
                        myLocationNewOverlay.enableFollowLocation();
                    }
                });

        findViewById(R.id.full_screen_off).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // Any touch closes an open popup. Returning false leaves the event to the map, so panning
        // and zooming still work.
        objectMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popUpView.isShown()) {
                    objectMapView.removeView(popUpView);
                }
                return false;
            }
        });

    }

    /**
     * Shows or hides the popup for a tapped marker. The layout params pin the view's bottom centre
     * to the marker's point, raised by the app's popUpOffset. The title and snippet come from the
     * OverlayItem; the distance, thumbnail and click target come from the activity's object field.
     * A second tap while the popup is shown removes it. Otherwise the view is removed first, so it
     * never has a parent when addView runs, and is then added and the map animates to the point.
     */
    public void setPopup(OverlayItem item, int index) {

        final MapView.LayoutParams layoutParams = new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
                item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER,
                0,
                DormerenApplication.popUpOffset);

        // Opens the full detail screen for the same item, using the same ARG_OBJECT_ID key.
        popUpView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        ObjectDetailMapFullscreenActivity.this,
                        ObjectDetailActivity.class);
                intent.putExtra(
                        ARG_OBJECT_ID,
                        object.getId());
                startActivity(intent);
            }
        });

        TextView titleTextView = (TextView) popUpView
                .findViewById(R.id.list_row_first_line);
        TextView descriptionTextView = (TextView) popUpView
                .findViewById(R.id.list_row_second_line);
        TextView distanceTextView = (TextView) popUpView
                .findViewById(R.id.list_row_third_line);
        ImageView thumbImageView = (ImageView) popUpView
                .findViewById(R.id.list_row_image);

        // GpsService turns the item's coordinates into a distance string from the current
        // position.
        distanceTextView.setText(GpsService.getDistanceStringToLocation(this,
                object.getLatitude(), object.getLongitude()));

        // The placeholder is set first so it shows while the thumbnail loads, and also when the
        // item has no thumb.
        thumbImageView.setImageResource(R.drawable.plug);

        if (object.getThumb() != null) {
            // The thumb id is narrowed to int for the photo URL, which requests the GEO_256 size.
            ImageLoader
                    .getInstance()
                    .displayImage(
                            WebUtils
                                    .getObjectPhotoWithParams(
                                            (int) object.getThumb().getId(),
                                            WebConstants.PHOTO_SIZE.GEO_256), thumbImageView,
                            UniversalImageUtils.thumbImageOptions);
        }

        titleTextView.setText(item.getTitle());
        descriptionTextView.setText((item.getSnippet()));

        if (popUpView.isShown()) {
            objectMapView.removeView(popUpView);
        } else {
            objectMapView.removeView(popUpView);
            objectMapView.addView(popUpView, layoutParams);

            objectMapView.getController().animateTo(item.getPoint());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the overlay's own GPS provider; the null check covers a resume before onCreate
        // assigned the overlay.
        if (myLocationNewOverlay != null)
            myLocationNewOverlay.enableMyLocation(myLocationNewOverlay
                    .getMyLocationProvider());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates while the screen is not in the foreground.
        if (myLocationNewOverlay != null)
            myLocationNewOverlay.disableMyLocation();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
