/*
 * Draws a trip's route on an OpenStreetMap cycle map with the user's position, and zooms to fit
 * the route. If the route's GPX file is not on disk, onCreateView starts a thread that downloads
 * and parses it, draws the points, stores them as trackpoints and zooms. If the file exists, the
 * points are read from the database instead. The four bound fields are shared by both paths and
 * feed fitMap. fitMap waits on a separate thread until the map has a size, then zooms on the UI
 * thread. onResume, onPause and onDestroy manage the location overlay and the progress dialog.
 */
package pl.dormeren.szklarskaporeba.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.PathOverlay;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import pl.norririo.library.api.WebUtils;
import pl.norririo.library.gps.GpsService;
import pl.norririo.library.gps.GpxParser;
import pl.norririo.library.models.Trackpoint;
import pl.norririo.library.models.TrackpointDao;
import pl.norririo.library.models.Trip;
import pl.norririo.library.utils.FileDownloader;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.NetworkUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.TripFullScreenMapActivity;
import pl.dormeren.szklarskaporeba.activities.base.BaseSherlockFragmentActivity;

public class TripDetailMapFragment extends SherlockFragment {

	public static final String ARG_TRIP = "trip";

	private Trip trip;
	/**
	 * Kept as a field so onResume and onPause can turn location updates on and off.
	 */
	private MyLocationNewOverlay myLocationNewOverlay;

	private int page = 0;

	/**
	 * Field so that both the download thread and onDestroy can dismiss it.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Running route bounds. Each min starts at Double.MAX_VALUE and each max at Double.MIN_VALUE,
	 * so the first point replaces them. With no points, minLatitude stays above maxLatitude, and
	 * the check before the zoom skips it.
	 */
	public double maxLatitude = Double.MIN_VALUE;
	public double minLatitude = Double.MAX_VALUE;
	public double maxLongitude = Double.MIN_VALUE;
	public double minLongitude = Double.MAX_VALUE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.trip_detail_map_fragment, container, false);

		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		final ImageButton nextWaypointImageButton = (ImageButton) rootView.findViewById(R.id.next_waypoint);
		final ImageButton prevWaypointImageButton = (ImageButton) rootView.findViewById(R.id.prev_waypoint);

		final MapView tripMapView = (MapView) rootView.findViewById(R.id.trip_map);
		tripMapView.setTileSource(TileSourceFactory.CYCLEMAP);

		// * MultiTouch *//
		tripMapView.setMultiTouchControls(true);

		tripMapView.getController().setZoom(13);

		tripMapView.setTilesScaledToDpi(true);

		getResources().getDrawable(R.drawable.marker_focused);
		getResources().getDrawable(R.drawable.marker);

		// One overlay is created here and filled by whichever path supplies the points.
		final PathOverlay pathOverlay = new PathOverlay(getSherlockActivity().getResources().getColor(R.color.trip_route_color), getSherlockActivity());

		// The pager and waypoint arrows are hidden, and no code in this fragment shows them again.
		rootView.findViewById(R.id.pager).setVisibility(View.GONE);
		prevWaypointImageButton.setVisibility(View.GONE);
		nextWaypointImageButton.setVisibility(View.GONE);

		// The GPX file on disk is the marker that the trackpoints were stored. When the file is
		// absent, the route is downloaded; when it is present, the route is read from the
		// database.
		if (!new File(FileUtils.getGpxPath(getSherlockActivity(), (int) trip.getItemId())).exists()) {
			if (NetworkUtils.isConnected(getSherlockActivity())) {
				progressDialog = ProgressDialog.show(getSherlockActivity(), getString(R.string.downloading), getString(R.string.gpx_file_downloading));

				final String gpxPath = FileUtils.getGpxPath(getSherlockActivity(), (int) trip.getItemId());
				new Thread() {
					@Override
					public void run() {
						try {
							File gpxFile = FileDownloader.download(WebUtils.getGPXUrl((int) trip.getItemId()), gpxPath, false);
							// The current trackpoint row count is passed to the parser as startId.
							final long startId = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getTrackpointDao().count();
							final Trackpoint[] trackpoints = GpxParser.parseGpx(gpxFile, trip.getItemId(), startId);

							// Each parsed point extends the path and widens the bounds, and then
							// all points are stored in one transaction. Later views find the file
							// and take the database path.
							for (int i = 0; i < trackpoints.length; i++) {
								pathOverlay.addPoint(new GeoPoint(trackpoints[i].getLatitude(), trackpoints[i].getLongitude()));
								maxLatitude = Math.max(maxLatitude, trackpoints[i].getLatitude());
								minLatitude = Math.min(minLatitude, trackpoints[i].getLatitude());
								maxLongitude = Math.max(maxLongitude, trackpoints[i].getLongitude());
								minLongitude = Math.min(minLongitude, trackpoints[i].getLongitude());
							}

							((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getTrackpointDao().insertInTx(trackpoints);

							// onCreateView had no bounds to zoom to before the download. This call
							// zooms to the downloaded route.
							fitMap(tripMapView, new BoundingBoxE6(maxLatitude, maxLongitude, minLatitude, minLongitude));

							if (progressDialog != null) {
								progressDialog.dismiss();
							}

						} catch (Exception e) {
							// On any failure the dialog is closed and the file removed, so a later
							// view downloads the route again. No message is shown, and the map
							// stays without a route.
							new File(gpxPath).delete();
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}
					}
				}.start();
			} else {
				// Offline with no stored route: a toast is shown and the map opens without a path.
				Toast.makeText(getSherlockActivity(), getString(R.string.gpx_file_doesnt_exist), Toast.LENGTH_SHORT).show();
			}
		} else {
			// Stored route: the trip's trackpoints are read by item id, and the bounds are
			// complete before the zoom check.
			List<Trackpoint> trackpoints = ((BaseSherlockFragmentActivity) getSherlockActivity()).getDaoSession().getTrackpointDao().queryBuilder()
					.where(TrackpointDao.Properties.ItemId.eq(trip.getItemId())).list();

			for (int i = 0; i < trackpoints.size(); i++) {
				pathOverlay.addPoint(new GeoPoint(trackpoints.get(i).getLatitude(), trackpoints.get(i).getLongitude()));
				maxLatitude = Math.max(maxLatitude, trackpoints.get(i).getLatitude());
				minLatitude = Math.min(minLatitude, trackpoints.get(i).getLatitude());
				maxLongitude = Math.max(maxLongitude, trackpoints.get(i).getLongitude());
				minLongitude = Math.min(minLongitude, trackpoints.get(i).getLongitude());
			}
		}

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAlpha(165);
		paint.setColor(getSherlockActivity().getResources().getColor(R.color.trip_route_color));
		paint.setStrokeWidth(6);
		pathOverlay.setPaint(paint);
		// On the download path the overlay is still empty here; the thread adds the points later.
		tripMapView.getOverlays().add(pathOverlay);

		// The overlay gets its own GPS provider, and enableMyLocation is then passed a second new
		// provider.
		myLocationNewOverlay = new MyLocationNewOverlay(getSherlockActivity(), new GpsMyLocationProvider(getSherlockActivity()), tripMapView);
		tripMapView.getOverlays().add(myLocationNewOverlay);
		myLocationNewOverlay.enableMyLocation(new GpsMyLocationProvider(getSherlockActivity()));

		// For a stored route the bounds are complete at this point. On the download path the
		// download thread zooms once the points are in; with no point yet there is no box.
		if (minLatitude <= maxLatitude) {
			fitMap(tripMapView, new BoundingBoxE6(maxLatitude, maxLongitude, minLatitude, minLongitude));
		}

		rootView.findViewById(R.id.trip_full_screen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startIntent = new Intent(getSherlockActivity(), TripFullScreenMapActivity.class);
				startIntent.putExtra("trip_id", trip.getItemId());
				startActivity(startIntent);
			}
		});

		rootView.findViewById(R.id.localize).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Location location = GpsService.getLastKnowLocation(getSherlockActivity());
				// A fix counts as usable only if it is not the service's default object (a
				// reference comparison) and is under 120000 ms old. A fix 90 seconds old is
				// animated to silently, while a 3-minute-old one shows the GPS warning but is
				// still centred if present.
				if (location != null && location != GpsService.DEFAULT_LOCATION && location.getTime() > Calendar.getInstance().getTimeInMillis() - 120000) {
					GeoPoint myLocation = new GeoPoint(location);
					tripMapView.getController().animateTo(myLocation);
				} else {
					Toast.makeText(getSherlockActivity(), R.string.gps_problem, Toast.LENGTH_SHORT).show();
					if (location != null) {
						GeoPoint myLocation = new GeoPoint(location);
						tripMapView.getController().animateTo(myLocation);
					}
				}
				// Follow mode is turned on in every case, even when no location was found.
				myLocationNewOverlay.enableFollowLocation();
			}
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Guarded because the overlay exists only after onCreateView has run.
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
		if (getArguments().containsKey(ARG_TRIP)) {
			trip = (Trip) getArguments().getSerializable(ARG_TRIP);
			System.out.println(trip);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a dialog still open when the fragment is destroyed before the download thread has
		// finished.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	// Waits until the map has been laid out, then zooms to the box on the UI thread
	public void fitMap(final MapView mapView, final BoundingBoxE6 boundingBoxE6) {
		new Thread() {
			@Override
			public void run() {
				// Polls every 100 ms until the map has a non-zero width and height, because
				// zooming to a box needs the view's size.
				while (mapView.getScreenRect(null).height() == 0 || mapView.getScreenRect(null).width() == 0) {
					try {
						Thread.sleep(100l);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// After the wait the fragment may be detached; the zoom is posted only while an
				// activity is still attached, and it runs on the UI thread.
				if (getSherlockActivity() != null) {
					getSherlockActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mapView.zoomToBoundingBox(boundingBoxE6);
						}
					});
				}
			}
		}.start();
	}
}
