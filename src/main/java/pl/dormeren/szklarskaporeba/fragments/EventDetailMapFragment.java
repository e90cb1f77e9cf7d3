/*
 * Shows the item of one Event on an osmdroid map with a marker, the user's location and a
 * directions button. onCreate reads the Event from the fragment arguments. onCreateView, which the
 * lifecycle runs afterwards, builds the map from that Event and inflates one reusable popup. A
 * marker tap calls setPopup, which fills the popup from the item and toggles it on the map.
 * onResume and onPause switch location tracking on and off.
 */
package pl.dormeren.szklarskaporeba.fragments;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import pl.norririo.library.api.WebConstants;
import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.models.Event;
import pl.norririo.library.models.Item;
import pl.norririo.library.models.ItemTranslation;
import pl.norririo.library.utils.BitmapDownloaderTask;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.LangUtils;
import pl.dormeren.szklarskaporeba.R;

public class EventDetailMapFragment extends SherlockFragment {

    /**
     * The fragment argument holding the event that this fragment
     * represents.
     */
    public static final String ARG_EVENT = "event";

    /**
     * The event this fragment is presenting.
     */
    private Event event;
    /**
     * Set to event.getItem() in onCreateView. setPopup reads the distance and thumbnail from it,
     * not from the tapped overlay item.
     */
    private Item object;
    private View popUpView;
    private MapView objectMapView;
    /**
     * Shared by onCreateView, onResume and onPause. The latter two null-check it, so they do
     * nothing when no view was built.
     */
    private MyLocationNewOverlay myLocationNewOverlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_detail_map_fragment, container, false);


        objectMapView = (MapView) rootView.findViewById(R.id.event_detail_map);
        objectMapView.setMultiTouchControls(true);
        objectMapView.getController().setZoom(13);
        objectMapView.setTilesScaledToDpi(true);
        ItemTranslation itemTranslation = event.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString());
        object = event.getItem();
        // The marker needs both coordinates. With either missing, the map is only centred on
        // GpsService.DEFAULT_LOCATION and has no marker to tap, so setPopup never runs.
        if (event.getItem().getLatitude() != null && event.getItem().getLongitude() != null) {
            final OverlayItem overlayItem = new OverlayItem(itemTranslation.getName(), itemTranslation.getDescription(), new GeoPoint(event.getItem().getLatitude(), event.getItem().getLongitude()));
            final List<OverlayItem> list = new ArrayList<OverlayItem>();
            list.add(overlayItem);
            final Drawable markerDrawable = getResources().getDrawable(R.drawable.marker);
            // A single tap toggles the popup and consumes the event. A long press returns false,
            // leaving the event unhandled for other overlays.
            final ItemizedIconOverlay<OverlayItem> itemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(list, markerDrawable, new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
                @Override
                public boolean onItemSingleTapUp(int index, OverlayItem item) {
                    setPopup(item, index);
                    return true; // We 'handled' this event
                }

                @Override
                public boolean onItemLongPress(int index, OverlayItem item) {
                    return false;
                }
            }, new DefaultResourceProxyImpl(getSherlockActivity()));
            itemizedIconOverlay.addItem(overlayItem);
            objectMapView.getOverlays().add(itemizedIconOverlay);
            objectMapView.getController().animateTo(new GeoPoint(event.getItem().getLatitude(), event.getItem().getLongitude()));
        } else {
            objectMapView.getController().animateTo(new GeoPoint(GpsService.DEFAULT_LOCATION.getLatitude(), GpsService.DEFAULT_LOCATION.getLongitude()));
        }
        // Added in both branches, after any marker overlay, so it draws above that overlay.
        // Tracking is switched on in onResume.
        myLocationNewOverlay = new MyLocationNewOverlay(getSherlockActivity(), new GpsMyLocationProvider(getSherlockActivity()), objectMapView);
        objectMapView.getOverlays().add(myLocationNewOverlay);

        // The button shows only when the item and both of its coordinates exist, which matches the
        // marker condition.
        if (event.getItem() != null && event.getItem().getLatitude() != null && event.getItem().getLongitude() != null) {
            rootView.findViewById(R.id.get_directions).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.get_directions).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wraps the item's coordinates in a Location under the provider name
                    // object_location and hands it, with the activity, to
                    // GpsService.getDirections.
                    Location location = new Location("object_location");
                    location.setLatitude(event.getItem().getLatitude());
                    location.setLongitude(event.getItem().getLongitude());
                    GpsService.getDirections(getSherlockActivity(), location);
                }
            });
        } else {
            rootView.findViewById(R.id.get_directions).setVisibility(View.GONE);
        }

        // Passing objectMapView as parent with attachToRoot false yields MapView layout params
        // without attaching the view. setPopup adds and removes it later, so it relies on this
        // line having run.
        popUpView = inflater.inflate(R.layout.object_list_row, objectMapView, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding ARG_EVENT, because onCreateView,
        // called after this, dereferences event without a check.
        if (getArguments().containsKey(ARG_EVENT)) {
            event = (Event) getArguments().getSerializable(ARG_EVENT);
        }
    }

    public void setPopup(OverlayItem item, int index) {
        // Anchors the popup's bottom centre to the marker's GeoPoint, with an x offset of 0 and a
        // y offset of -60 that moves it up from the point.
        MapView.LayoutParams mapParams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER, 0, -60);
        TextView titleTextView = (TextView) popUpView.findViewById(R.id.list_row_first_line);
        TextView addressTextView = (TextView) popUpView.findViewById(R.id.list_row_second_line);
        TextView distanceTextView = (TextView) popUpView.findViewById(R.id.list_row_third_line);
        ImageView imageImageView = (ImageView) popUpView.findViewById(R.id.list_row_image);
        // Uses the fragment's item coordinates rather than the tapped item's point. The map holds
        // only that item's marker, so both name the same place.
        distanceTextView.setText(GpsService.getDistanceStringToLocation(getSherlockActivity(), object.getLatitude(), object.getLongitude()));

        imageImageView.setImageResource(R.drawable.plug);
        if (object.getThumb() != null) {
            // The thumb id, cast to int, names a cached JPG. An existing file is decoded on the UI
            // thread; otherwise BitmapDownloaderTask gets the GEO_128 URL and the same path. The
            // plug drawable set above is what shows before either of these.
            File file = new File(FileUtils.getThumbPath(getSherlockActivity(), (int) object.getThumb().getId(), WebConstants.FILE_EXTENSION.JPG));
            if (file.exists()) {
                imageImageView.setImageBitmap(BitmapFactory.decodeFile(file.toString()));
            } else {
                new BitmapDownloaderTask(imageImageView).execute(WebUtils.getObjectPhotoWithParams((int) object.getThumb().getId(), WebConstants.PHOTO_SIZE.GEO_128), FileUtils.getThumbPath(getSherlockActivity(), (int) object.getThumb().getId(), WebConstants.FILE_EXTENSION.JPG));
            }
        }
        titleTextView.setText(item.getTitle());
        addressTextView.setText(item.getSnippet());


        // Acts as a toggle. A visible popup is removed. Otherwise the popup is first removed, in
        // case it is attached but not shown, then added with the new params, and the map pans to
        // the marker.
        if (popUpView.isShown()) {
            objectMapView.removeView(popUpView);
        } else {
            objectMapView.removeView(popUpView);
            objectMapView.addView(popUpView, mapParams);
            objectMapView.getController().animateTo(item.getPoint());
        }
    }
}
