/*
 * Shows one Item on an osmdroid map. onCreate reads the serialized Item from the arguments, and
 * onCreateView builds the map, a marker overlay, a my-location overlay and three button handlers
 * from it. The full-screen button passes only the item's id to another activity. The directions
 * button hands the item's coordinates to GpsService, and the localize button recentres on the last
 * known fix. onResume and onPause start and stop the location overlay's provider. setPopup toggles
 * a row-style view over the map and relies on popUpView, which onCreateView inflates.
 */
package pl.dormeren.szklarskaporeba.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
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
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.DormerenApplication;
import pl.dormeren.szklarskaporeba.activities.ObjectDetailMapFullscreenActivity;
import pl.dormeren.szklarskaporeba.utils.UniversalImageUtils;

public class ObjectDetailMapFragment extends SherlockFragment {

    /**
     * Arguments key under which the host stores the Item; its value must be Serializable, since
     * onCreate reads it back with getSerializable.
     */
    public static final String ARG_OBJECT = "object";

    /**
     * Stays null when the arguments lack ARG_OBJECT, yet onCreateView and every click handler
     * dereference it, so the key is a precondition.
     */
    private Item object;

    /**
     * Created in onCreateView; the null checks in onResume and onPause cover calls made while it
     * does not exist.
     */
    private MyLocationNewOverlay myLocationNewOverlay;

    private MapView objectMapView;

    /**
     * Row view inflated once in onCreateView and reused by setPopup for every popup.
     */
    private View popUpView;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.object_detail_map_fragment, container, false);

        // get translation for current language
        ItemTranslation itemTranslation = object
                .getItemTranslationByLang(LangUtils.getCurrentLangString());

        // Stays null when the item cannot be placed on the map; later steps test for null instead
        // of testing the coordinates again.
        OverlayItem overlayItem = null;

        ImageView fullscreen = (ImageView) rootView
                .findViewById(R.id.full_screen);

        fullscreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent openObjectMap = new Intent(getSherlockActivity(),
                        ObjectDetailMapFullscreenActivity.class);
                openObjectMap.putExtra("object_id", object.getId());

                getSherlockActivity().startActivity(openObjectMap);

            }
        });

        // set overlay item
        try {
            // Latitude and longitude are boxed values (they are compared with null below), so a
            // missing coordinate unboxes to a NullPointerException that the catch swallows; a null
            // translation is caught the same way.
            overlayItem = new OverlayItem(itemTranslation.getName(),
                    object.getAddress(), new GeoPoint(object.getLatitude(),
                    object.getLongitude()));
        } catch (Exception e) {
            // means that we dont have lat, lng values for our object
        }

        // list of overlays
        List<OverlayItem> overlays = new ArrayList<OverlayItem>();

        // if there is no object to display - tough luck ;)
        if (overlayItem != null) {
            overlays.add(overlayItem);
        }

        // add single marker to map
        Drawable marker = getResources().getDrawable(R.drawable.marker);

        // Draws the overlays list with the marker drawable. The listener returns true for single
        // taps, so they are consumed, and false for long presses, so those pass on to the map.
        ItemizedIconOverlay<OverlayItem> itemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(
                overlays,
                marker,
                new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {

                    @Override
                    public boolean onItemSingleTapUp(int index, OverlayItem item) {
                        return true;
                    }

                    @Override
                    public boolean onItemLongPress(int index, OverlayItem item) {
                        return false;
                    }

                }, new DefaultResourceProxyImpl(getSherlockActivity()));

        // add a single marker to map
        if (overlayItem != null) {
            itemizedIconOverlay.addItem(overlayItem);
        }

        objectMapView = (MapView) rootView.findViewById(R.id.object_detail_map);

        // Cycle-map tiles with pinch zoom, opening at zoom level 13 whether or not the item has a
        // position.
        objectMapView.setTileSource(TileSourceFactory.CYCLEMAP);
        objectMapView.setMultiTouchControls(true);
        objectMapView.getController().setZoom(13);

        // Scales tiles to screen density so they are not drawn at raw pixel size on dense screens.
        objectMapView.setTilesScaledToDpi(true);

        objectMapView.getOverlays().add(itemizedIconOverlay);

        // position map
        if (object.getLatitude() == null || object.getLongitude() == null) {

            // With either coordinate missing, the map centres on GpsService.DEFAULT_LOCATION so it
            // still opens on a known point.
            objectMapView.getController().animateTo(
                    new GeoPoint(GpsService.DEFAULT_LOCATION.getLatitude(),
                            GpsService.DEFAULT_LOCATION.getLongitude()));

        } else {

            objectMapView.getController().animateTo(
                    new GeoPoint(object.getLatitude(), object.getLongitude()));
        }

        // Added after the marker overlay, so the user's position is drawn above the item marker.
        myLocationNewOverlay = new MyLocationNewOverlay(getSherlockActivity(),
                new GpsMyLocationProvider(getSherlockActivity()), objectMapView);

        objectMapView.getOverlays().add(myLocationNewOverlay);

        // nav button
        rootView.findViewById(R.id.get_directions).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // check if we have coordinates
                        if (!(object.getLatitude() == null || object
                                .getLongitude() == null)) {

                            // location of the object
                            Location targetLocation = new Location("object_location");
                            // The provider string passed to Location is only a label; the
                            // directions call needs just these coordinates.
                            targetLocation.setLatitude(object.getLatitude());
                            targetLocation.setLongitude(object.getLongitude());

                            // get directions to the position
                            GpsService.getDirections(getSherlockActivity(),
                                    targetLocation);
                        }
                    }
                });

        // The map is given only for layout params; attachToRoot is false, so the popup stays
        // hidden until setPopup adds it.
        popUpView = inflater.inflate(R.layout.object_list_row, objectMapView, false);

        rootView.findViewById(R.id.localize).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A fix counts as recent only if it is non-null, is not the
                        // DEFAULT_LOCATION object itself (an identity check), and is newer than
                        // now minus 2*60*1000 = 120000 ms.
                        Location lastKnowLocation = GpsService.getLastKnowLocation(getSherlockActivity());

                        if (lastKnowLocation == null || lastKnowLocation == GpsService.DEFAULT_LOCATION || lastKnowLocation.getTime() <= Calendar.getInstance().getTimeInMillis() - 2 * 60 * 1000) {
                            // no recent location, show a toast
                            Toast.makeText(getSherlockActivity(), R.string.gps_problem, Toast.LENGTH_SHORT).show();

                            // animate map to the user position even if last
                            // known location it too old
                            if (lastKnowLocation != null) {

                                // Example: a fix taken 3 minutes ago fails the 120000 ms test, so
                                // the toast appears, but the map still moves to it; the default
                                // location is non-null and is also followed here.
                                GeoPoint currentLocation = new GeoPoint(
                                        lastKnowLocation);
                                objectMapView.getController().animateTo(
                                        currentLocation);
                            }

                        } else {
                            // location is recent, animate map
                            GeoPoint currentLocation = new GeoPoint(
                                    lastKnowLocation);
                            objectMapView.getController()
                                    .animateTo(currentLocation);
                        }

                        // Runs in both branches, so the map keeps following later fixes from the
                        // overlay even after a stale-fix toast.
                        myLocationNewOverlay.enableFollowLocation();

                    }
                });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(myLocationNewOverlay != null) {
            // Restarts the same provider built in onCreateView, pairing with disableMyLocation in
            // onPause.
            myLocationNewOverlay.enableMyLocation(myLocationNewOverlay
                    .getMyLocationProvider());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (myLocationNewOverlay != null) {
            // Stops location updates while the fragment is not in the foreground.
            myLocationNewOverlay.disableMyLocation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null; a missing key leaves object null, which onCreateView
        // does not handle.
        if (getArguments().containsKey(ARG_OBJECT)) {
            object = (Item) getArguments().getSerializable(ARG_OBJECT);

        }
    }

    /**
     * Toggles a row-style popup anchored at the item's point, bottom-centre, shifted vertically by
     * DormerenApplication.popUpOffset. The distance line uses the fragment's item, not the tapped
     * OverlayItem.
     */
    public void setPopup(OverlayItem item, int index) {
        // set layout params to show popup
        MapView.LayoutParams layoutParams = new MapView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER, 0,
                DormerenApplication.popUpOffset);

        // set gui items of popup
        TextView tx1 = (TextView) popUpView
                .findViewById(R.id.list_row_first_line);
        TextView tx2 = (TextView) popUpView
                .findViewById(R.id.list_row_second_line);
        TextView tx3 = (TextView) popUpView
                .findViewById(R.id.list_row_third_line);
        ImageView icon = (ImageView) popUpView
                .findViewById(R.id.list_row_image);

        // set third line string
        tx3.setText(GpsService.getDistanceStringToLocation(getSherlockActivity(),
                object.getLatitude(), object.getLongitude()));

        // Resets the icon first so a thumbnail from an earlier popup does not stay when this item
        // has no thumb; ImageLoader replaces it asynchronously.
        icon.setImageResource(R.drawable.plug);

        // The thumb id is narrowed to int for the photo URL, requested at the GEO_256 size.
        if (object.getThumb() != null) {

            // try to get thumb and show it
            ImageLoader.getInstance().displayImage(
                    WebUtils.getObjectPhotoWithParams((int) object.getThumb()
                            .getId(), WebConstants.PHOTO_SIZE.GEO_256), icon,
                    UniversalImageUtils.thumbImageOptions);

        }

        // update text
        tx1.setText(item.getTitle());
        tx2.setText(item.getSnippet());

        // isShown acts as the toggle: a call while the popup is visible hides it, and the next
        // call shows it again at the new point.
        if (popUpView.isShown()) {
            // A view may have only one parent, so it is removed before any addView; the else
            // branch removes first for the same reason before adding it with the new layout
            // params.
            objectMapView.removeView(popUpView);
        } else {
            // remove previous popup
            objectMapView.removeView(popUpView);

            // add popup to map
            objectMapView.addView(popUpView, layoutParams);

            // move map
            objectMapView.getController().animateTo(item.getPoint());

        }
    }
}
