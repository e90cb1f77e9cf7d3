/*
 * Shows one trip full screen: a map with the route path, markers for the trip's items and the
 * user's location, and an elevation profile below it. Trackpoints are read from the database when
 * the trip's GPX file exists; otherwise the file is downloaded, parsed and stored on a background
 * thread, and the results are applied on the UI thread. Each trackpoint and item widens the shared
 * bound fields, which fitMap uses to zoom once the map has a size. The map and graph are linked
 * both ways: touching the graph places a marker at that trackpoint, and location updates move a
 * person icon along the graph. Location updates are turned on in onResume and off in onPause.
 */
package pl.dormeren.szklarskaporeba.activities;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphListener;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewSeries.GraphViewSeriesStyle;
import com.jjoe64.graphview.GraphViewStyle;
import com.jjoe64.graphview.LineGraphView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.ItemizedIconOverlay.OnItemGestureListener;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.PathOverlay;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider;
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
import pl.norririo.library.utils.ScreenUtils;
import pl.dormeren.szklarskaporeba.R;
import pl.dormeren.szklarskaporeba.activities.base.BaseSlidingSherlockActivity;
import pl.dormeren.szklarskaporeba.adapters.ObjectViewPagerAdapter;

public class TripFullScreenProfileActivity extends
		BaseSlidingSherlockActivity {
	
	
	private MapView tripMapView;
	private View tripProfileHolder;
	private Trip trip;
	/**
	 * Stays null when the GPX file is already on disk, so the download thread checks it before
	 * dismissing.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Null until initGraph runs, which happens only when every trackpoint has an altitude; the
	 * location callback checks it before moving the person icon.
	 */
	private LineGraphView graphView = null;
	/**
	 * Radius passed to distanceTo when matching the current location to a trackpoint; the first
	 * trackpoint closer than this wins.
	 */
	public static double DISTANCE_EPSILON = 35;
	/**
	 * Holds the single marker placed by the last graph touch; it is removed from the map before
	 * each new one is added, so only one shows.
	 */
	ItemizedIconOverlay<OverlayItem> mockLocationOverlay;
	private MyLocationNewOverlay myLocationNewOverlay;

	/**
	 * The bounds are widened by every trip item and trackpoint and passed to fitMap. A downloaded
	 * route widens them on the UI thread too.
	 */
	public double maxLatitude = Double.MIN_VALUE;
	public double minLatitude = Double.MAX_VALUE;
	public double maxLongitude = Double.MIN_VALUE;
	public double minLongitude = Double.MAX_VALUE;
	public double maxAltitude = Double.MIN_VALUE;
	public double minAltitude = Double.MAX_VALUE;
	/**
	 * Cleared by the first trackpoint with a null altitude; it then stays false, and a text
	 * message replaces the graph.
	 */
	public boolean gpxHasAltitudeInfo = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_full_screen_profile_activity);

		setActionBarTitle(getString(R.string.trips));
		disableTouchmodeSlidingMenu();
		
		findViewById(R.id.trip_full_screen_off).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		final View hideProfile = findViewById(R.id.hide_profile);
		final View showProfile = findViewById(R.id.show_profile);
		tripProfileHolder = findViewById(R.id.trip_profile_holder); //everything under the map
		hideProfile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the profile also reveals the show button, and the show button hides
				// itself again, so exactly one of the two is visible.
				tripProfileHolder.setVisibility(View.GONE);
				showProfile.setVisibility(View.VISIBLE);
			}
		});
		showProfile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showProfile.setVisibility(View.GONE);
				tripProfileHolder.setVisibility(View.VISIBLE);
			}
		});
		
		if(this.getIntent().getExtras().containsKey("trip_id")){
			long tripId = this.getIntent().getExtras().getLong("trip_id");
			// The trip is matched on its item id, and the rest of onCreate reads it, both for its
			// items and for the GPX path.
			trip = getDaoSession().getTripDao().queryBuilder().where(TripDao.Properties.ItemId.eq(tripId)).unique();
			Log.v("TRIP", "TRIP ID: "+String.valueOf(tripId));
		}

		tripMapView = (MapView) findViewById(R.id.trip_map);
		// Cycle map tiles with pinch zoom; zoom 13 is only a starting value until fitMap zooms to
		// the bounds.
		tripMapView.setTileSource(TileSourceFactory.CYCLEMAP);
		tripMapView.setMultiTouchControls(true);

		final IMapController mapController = tripMapView.getController();

		int zoomLevel = 13;

		mapController.setZoom(zoomLevel);
        tripMapView.setTilesScaledToDpi(true);

        final Drawable focusedMarker = getResources().getDrawable(R.drawable.marker_focused);
        final Drawable marker =  getResources().getDrawable(R.drawable.marker);
        
		final List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
		final PathOverlay pathOverlay = new PathOverlay(getResources().getColor(R.color.trip_route_color), this);
		
		findViewById(R.id.localize).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Location location = GpsService.getLastKnowLocation(TripFullScreenProfileActivity.this);
				// a fix older than two minutes is treated as unreliable
				if(location==null || location==GpsService.DEFAULT_LOCATION || location.getTime()<=(Calendar.getInstance().getTimeInMillis()-2*60*1000)){
					Toast.makeText(TripFullScreenProfileActivity.this,R.string.gps_problem,Toast.LENGTH_SHORT).show();
					if(location!=null){	
						GeoPoint myLocation = new GeoPoint(location);
						mapController.animateTo(myLocation);
					}
				}else{
					GeoPoint myLocation = new GeoPoint(location);
					mapController.animateTo(myLocation);
				}
				// Follow mode is turned on either way, so later fixes keep the map centred on the
				// user.
				myLocationNewOverlay.enableFollowLocation();		
			}
		});
		
		
		List<TripHasObject> tripHasObjects = trip.getTripHasObjectList();
		if(tripHasObjects.size()>0){
			List<Item> objectsOnTrip = new ArrayList<Item>();
			for (TripHasObject tripHasObject : tripHasObjects) {
				// Only items with both coordinates become markers and widen the bounds; items
				// without a position are skipped.
				if(tripHasObject.getItem()!=null&&tripHasObject.getItem().getLatitude()!=null&&tripHasObject.getItem().getLongitude()!=null){
				objectsOnTrip.add(tripHasObject.getItem());
				
				// Marker title and description come from the item's translation for the current
				// language.
				overlayItems.add( new OverlayItem(tripHasObject.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getName(), 
						tripHasObject.getItem().getItemTranslationByLang(LangUtils.getCurrentLangString()).getDescription(), 
						new GeoPoint(tripHasObject.getItem().getLatitude().doubleValue(), tripHasObject.getItem().getLongitude().doubleValue())));
								
				Item item  = tripHasObject.getItem();
				
				if(item!=null&&item.getLatitude()!=null&&item.getLongitude()!=null){
					maxLatitude = Math.max(maxLatitude, item.getLatitude());
					minLatitude = Math.min(minLatitude, item.getLatitude());
					maxLongitude = Math.max(maxLongitude, item.getLongitude());
					minLongitude = Math.min(minLongitude, item.getLongitude());
				 }
				}
			}
			new ObjectViewPagerAdapter(this, objectsOnTrip);
		}
		
		// The GPX path is keyed by the trip's item id, and whether that file exists decides
		// between reading stored trackpoints and downloading them.
		final File gpxFile = new File(FileUtils.getGpxPath(this, (int) trip.getItemId()));
		Log.v("myGPS", FileUtils.getGpxPath(this, (int) trip.getItemId()));
		if (!gpxFile.exists()) {
			if (NetworkUtils.isConnected(this)) {
				progressDialog = ProgressDialog.show(this,
						getString(R.string.downloading),
						getString(R.string.gpx_file_downloading));
				new Thread() {
					@Override
					public void run() {
						try {
							File gpxFile = FileDownloader.download(
									WebUtils.getGPXUrl((int) trip.getItemId()),
									FileUtils.getGpxPath(
											TripFullScreenProfileActivity.this, (int) trip.getItemId()),
									false);
							// The current trackpoint row count is passed to the parser as its
							// start id.
							long startId = getDaoSession()
									.getTrackpointDao().count();
							final Trackpoint[] trackpoints = GpxParser
									.parseGpx(gpxFile, trip.getItemId(),
											startId);

							// greenDAO inserts the whole array in one transaction.
							getDaoSession().getTrackpointDao()
									.insertInTx(trackpoints);

							// Set on this thread before initGraph runs on the UI thread, since
							// initGraph sizes its sample array from this static value.
							adjustReductor(trackpoints.length);
							
							// The graph is a view, so it is built on the UI thread. The path and
							// the bounds are extended there too, as the map draws the path and
							// onCreate reads the bounds on that thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									for (int i = 0; i < trackpoints.length; i++) {
										
									
										pathOverlay.addPoint(new GeoPoint(trackpoints[i].getLatitude(),trackpoints[i].getLongitude()));	
																		
										maxLatitude = Math.max(maxLatitude, trackpoints[i].getLatitude());
										minLatitude = Math.min(minLatitude, trackpoints[i].getLatitude());
										maxLongitude = Math.max(maxLongitude, trackpoints[i].getLongitude());
										minLongitude = Math.min(minLongitude, trackpoints[i].getLongitude());
										
										Double alt = trackpoints[i].getAltitude();
										// Any single missing altitude is enough to drop the graph
										// for the whole route.
										if (alt != null) {
											maxAltitude = Math
													.max(maxAltitude,
															trackpoints[i].getAltitude());
											minAltitude = Math
													.min(minAltitude,
															trackpoints[i].getAltitude());
										} else {
											gpxHasAltitudeInfo = false;
										}
									
									}

									fitMap(tripMapView,
											new BoundingBoxE6(maxLatitude, maxLongitude,
													minLatitude, minLongitude));
									
									fitMap(tripMapView,
											new BoundingBoxE6(maxLatitude, maxLongitude,
													minLatitude, minLongitude));

									if (TripFullScreenProfileActivity.this != null) {
										if (gpxHasAltitudeInfo) {
											initGraph(Arrays.asList(trackpoints));
										} else {
											addNoAltitudeInfo();
										}
									}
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
							gpxFile.delete();
						}
					}
				}.start();
			} else {
				// Offline with no file on disk: the map shows items only, and no path or graph is
				// built.
				Toast.makeText(this,
						getString(R.string.gpx_file_doesnt_exist),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// The file's presence is taken to mean an earlier download already inserted this
			// trip's trackpoints.
			List<Trackpoint> trackpoints = getDaoSession()
					.getTrackpointDao()
					.queryBuilder()
					.where(TrackpointDao.Properties.ItemId.eq(trip
							.getItemId())).list();

			for (int i = 0; i < trackpoints.size(); i++) {
				
				pathOverlay.addPoint(new GeoPoint(trackpoints.get(i).getLatitude(),trackpoints.get(i).getLongitude()));
				
				maxLatitude = Math.max(maxLatitude, trackpoints.get(i).getLatitude());
				minLatitude = Math.min(minLatitude, trackpoints.get(i).getLatitude());
				maxLongitude = Math.max(maxLongitude, trackpoints.get(i).getLongitude());
				minLongitude = Math.min(minLongitude, trackpoints.get(i).getLongitude());

				if (trackpoints.get(i).getAltitude() != null) {
					maxAltitude = Math.max(maxAltitude, trackpoints.get(i)
							.getAltitude());
					minAltitude = Math.min(minAltitude, trackpoints.get(i)
							.getAltitude());
				} else {
					gpxHasAltitudeInfo = false;
				}
			}
			// The sampling step is set before initGraph, which divides the point count by it.
			if (gpxHasAltitudeInfo) {
				adjustReductor(trackpoints.size());
				initGraph(trackpoints);
			} else {
				addNoAltitudeInfo();
			}
		}
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAlpha(165);
		paint.setColor(getResources().getColor(R.color.trip_route_color));
		// The route is drawn as an anti-aliased 6 px stroke in the route colour.
		paint.setStrokeWidth(6);
		pathOverlay.setPaint(paint);
		
		tripMapView.getOverlays().add(pathOverlay);
		
		// The item overlay is added only when at least one item had coordinates.
		if(overlayItems.size()>0){
			ItemizedIconOverlay<OverlayItem> itemizedIconOverlay = new ItemizedIconOverlay<OverlayItem>(overlayItems, getResources().getDrawable(R.drawable.marker),
			        new OnItemGestureListener<OverlayItem>() {
				 
			            @Override
			            public boolean onItemSingleTapUp(final int index,final OverlayItem item) {
			            	// Every marker is reset to the plain icon first, so only the tapped
			            	// item shows the focused icon; returning true consumes the tap.
			            	for (OverlayItem overlayItem : overlayItems) {
								overlayItem.setMarker(marker);
							}
			            	item.setMarker(focusedMarker);
			                return true;
			            }

						@Override
						public boolean onItemLongPress(int index,
								OverlayItem item) {
							// Long presses are not handled and fall through to other overlays.
							return false;
						}
			        }, new DefaultResourceProxyImpl(this));
			tripMapView.getOverlays().add(itemizedIconOverlay);
		}	
	
		 myLocationNewOverlay = new MyLocationNewOverlay(
				this, new GpsMyLocationProvider(this),
				tripMapView) {
			@Override
			public void onLocationChanged(final Location location,
					final IMyLocationProvider source) {

				if (location != null
						&& tripMapView != null) {
					
					super.onLocationChanged(location, source);
					// Degrees are scaled by 1E6 into the integer microdegree form taken by this
					// GeoPoint constructor.
					int lat = (int) (location.getLatitude() * 1E6);
					int lng = (int) (location.getLongitude() * 1E6);
					GeoPoint point = new GeoPoint(lat, lng);
					
					if(graphView!=null){
						graphView.setDrawPerson(true);
						// Trackpoints are queried again on each location update, and the index of
						// the first one within DISTANCE_EPSILON is passed on, or -1 when none is
						// near.
						graphView.setDrawPersonOnSeriesElementIndex(getIndexOfTrackpointOnGeoPoint(point,getDaoSession().getTrackpointDao().queryBuilder().where(TrackpointDao.Properties.ItemId.eq(trip.getItemId())).list()));
					}
				}
			}
		};
		tripMapView.getOverlays().add(myLocationNewOverlay);
		// Location tracking starts right away; onPause and onResume later toggle it with the
		// overlay's own provider.
		myLocationNewOverlay.enableMyLocation(new GpsMyLocationProvider(this));

		
		
		// The bounds here include items on the trip and any trackpoints read from the database.
		// Trackpoints that are still downloading are fitted once the download has posted them.
		fitMap(tripMapView,
				new BoundingBoxE6(maxLatitude, maxLongitude,
						minLatitude, minLongitude));
		fitMap(tripMapView,
				new BoundingBoxE6(maxLatitude, maxLongitude,
						minLatitude, minLongitude));
	}

	/**
	 * Picks a sampling step for the graph from the trackpoint count: 2000 or more gives 6, 1000 to
	 * 1999 gives 4, fewer than 1000 gives 1. For 1500 points the step is 4, so the graph gets 375
	 * samples.
	 */
	private void adjustReductor(int size) {
		if (size >= 2000) {
			GraphView.gpxReductorParam = 6;
		}
		if (size < 2000 && size >= 1000) {
			GraphView.gpxReductorParam = 4;
		}
		if (size < 1000) {
			GraphView.gpxReductorParam = 1;
		}
	}

	/**
	 * The message is appended to the profile holder, which must be a LinearLayout for the cast to
	 * hold.
	 */
	protected void addNoAltitudeInfo() {
		TextView tv = new TextView(this);
		new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		tv.setText(R.string.no_altitude_info);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		// getDimension returns pixels and setTextSize reads its value as sp, so the text comes out
		// larger on dense screens.
		tv.setTextSize(getResources().getDimension(R.dimen.title_font_text_size));
		((LinearLayout)tripProfileHolder).addView(tv);
	}

	/**
	 * Builds the elevation profile from every gpxReductorParam-th trackpoint, with cumulative
	 * distance on x and altitude on y, sets axis bounds and labels to fit the screen, and wires
	 * touches on the graph back to a marker on the map.
	 */
	protected void initGraph(final List<Trackpoint> points) {
		
		graphView = new LineGraphView(this, "");
		GraphViewStyle style = graphView.getGraphViewStyle();
		// Integer division drops any tail: 2500 points with step 6 give 416 samples, using indices
		// 0 to 2490.
		GraphViewData[] data = new GraphViewData[points.size()
				/ GraphView.gpxReductorParam];

		// Bounds round the extremes and add or subtract a fifth of them: altitudes 600 to 1200
		// give a y range of 480 to 1440.
		double maxScale = Math.round(maxAltitude) + 0.2 * maxAltitude;

		double minScale = Math.round(minAltitude) - 0.2 * minAltitude;

		// When the lower bound comes out negative the axis is clamped to start at 0.
		if (minScale >= 0) {
			graphView.setManualYAxisBounds(maxScale, minScale);
		}else{
			graphView.setManualYAxisBounds(maxScale, 0);
		}

		double stepLength = trip.getDistance() / data.length;

		float distance = 0;

		for (int i = 0; i < data.length; i++) {
			if (i > 0) {
				// Each sample's x is the running sum of distances between consecutive sampled
				// points, not between every raw trackpoint.
				distance = distance
						+ new GeoPoint(
								points.get(
										GraphView.gpxReductorParam * (i - 1))
										.getLatitude(),
								points.get(
										GraphView.gpxReductorParam * (i - 1))
										.getLongitude()).distanceTo(new GeoPoint(
								points.get(GraphView.gpxReductorParam * i).getLatitude(), points.get(GraphView.gpxReductorParam * i)
										.getLongitude()));
			}

			if (GraphView.gpxReductorParam * i < points.size()) {
			
				data[i] = new GraphViewData(distance, points.get(
								GraphView.gpxReductorParam * i)
								.getAltitude());
				
			} else {
				data[i] = new GraphViewData(distance, points.get(
								GraphView.gpxReductorParam
										* i
										- (GraphView.gpxReductorParam - 1))
								.getAltitude());
			}
		}
		GraphViewSeries s0 = new GraphViewSeries("", new GraphViewSeriesStyle(
				Color.rgb(130, 130, 130), 10),
				data);
		graphView.addSeries(s0);

		style.setTextSize(15);
		Paint textPaint = new Paint();
		textPaint.setTextSize(style.getTextSize());
		String[] verticalLabels;
		if (minScale >= 0) {
			// Four labels split the range into thirds; for 480 to 1440 they read 1440, 1120, 800
			// and 480 m.
			verticalLabels = new String[] { String.valueOf(Math.round(maxScale))
					+ " m",
					String.valueOf(Math.round((maxScale - minScale) * 2 / 3
							+ minScale))
							+ " m",
							String.valueOf(Math.round((maxScale - minScale) * 1 / 3
									+ minScale))
									+ " m", String.valueOf(Math.round(minScale))
									+ " m" };
		}else{
			verticalLabels = new String[] { String.valueOf(Math.round(maxScale))
					+ " m",
					String.valueOf(Math.round((maxScale - minScale) * 2 / 3
							+ minScale))
							+ " m",
							String.valueOf(Math.round((maxScale - minScale) * 1 / 3
									+ minScale))
									+ " m", "0 m" };
		}
		graphView.setVerticalLabels(verticalLabels);

		// Horizontal labels use the trip's stored distance in km, not the distance summed from the
		// points.
		String horizontalLabels[] = new String[] { "0 km",
				String.valueOf(trip.getDistance() / 2) + " km",
				String.valueOf(trip.getDistance()) + " km" };
		float horizontalLabelsSum = 0;
		// The label widths are measured with a paint at the style's text size so the fit check
		// below uses real pixel widths.
		for (int i = 0; i < horizontalLabels.length; i++) {
			horizontalLabelsSum = horizontalLabelsSum
					+ textPaint.measureText(horizontalLabels[i]);
		}

		// The widest vertical label sets both the left label column width and the extra right
		// padding.
		float maxLeftLabelSize = Float.MIN_VALUE;
		for (int i = 0; i < verticalLabels.length; i++) {
			maxLeftLabelSize = Math.max(
					textPaint.measureText(verticalLabels[i]), maxLeftLabelSize);
		}

		float screenWidth = ScreenUtils.getScreenWidth(this);

		// drop the middle label when the labels don't fit next to the vertical axis labels
		if (horizontalLabelsSum > screenWidth - 2 * maxLeftLabelSize
				- 15) {
			horizontalLabels = new String[] { "0 km",
					String.valueOf(trip.getDistance()) + " km" };
		}

		graphView.setHorizontalLabels(horizontalLabels);
		style.setVerticalLabelsWidth(((int) maxLeftLabelSize + 5));
		graphView.setPadding(5, 0, 5 + (int) maxLeftLabelSize, 5);
		graphView.setBackgroundColor(Color.rgb(130, 130, 130));
		graphView.setDrawBackground(true);
		style.setGridColor(Color.argb(255, 255, 255, 255));
		graphView.setGraphViewStyle(style);

		((LinearLayout)tripProfileHolder).addView(graphView);
		 // If the person bitmap can't be decoded this is only logged, and the person icon is not
		 // drawn.
		 Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.person); 
		 if(b==null){
			 Log.v("INDEX","PERSON BITMAP NULL");
		 }else{
			graphView.setPersonBitmap(b);
			graphView.setDrawPerson(true);
		 }
		
		 
		 graphView.addGraphListener(new GraphListener()
		 {
		     public void trackpointTouched(int x,double xPixel) 
		     {
		    	 Log.v("trackpointTouched", "index :"+x);
		    	 
		    	 // Touch events can arrive after the database is closed, so they are ignored then;
		    	 // a negative index is ignored too.
		    	 if(!getDaoSession().getDatabase().isOpen())return;
		    	 
		    	 if(x<0) return;
		    	
		    	 List<Trackpoint> tl = getDaoSession().getTrackpointDao().queryBuilder().where(TrackpointDao.Properties.ItemId.eq(trip.getItemId())).list();
		    	 Trackpoint t;
		    	 // An index past the end of the list is pulled back by one less than the sampling
		    	 // step.
		    	 if(x<tl.size()) t=tl.get(x); else t = tl.get(x-(GraphView.gpxReductorParam - 1));
		    	  	 
		    	  if(mockLocationOverlay!=null){
					  tripMapView.getOverlays().remove(mockLocationOverlay);
			  	  }
		   		
		   		OverlayItem mockLocationOverlayItem = new OverlayItem("","", new GeoPoint(t.getLatitude(),t.getLongitude()));
		    	Drawable myCurrentLocationMarker= getResources().getDrawable(R.drawable.mock);
		    	mockLocationOverlayItem.setMarker(myCurrentLocationMarker);
		    
		    	ArrayList<OverlayItem> ai= new ArrayList<OverlayItem>();
		 		ai.add(mockLocationOverlayItem);
		 		// The gesture listener consumes taps and long presses on the marker and does
		 		// nothing with them.
		 		mockLocationOverlay = new ItemizedIconOverlay<OverlayItem>(ai,new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
		 				   			@Override
		 				   			public boolean onItemLongPress(int i, OverlayItem item) { 				   				
		 				   				return true; 				   			}		 	
		 				   			@Override
		 				   			public boolean onItemSingleTapUp(int index, OverlayItem item) { 		
		 				   				
		 				   				return true; 
		 				   				}
		 				   			}, new DefaultResourceProxyImpl(TripFullScreenProfileActivity.this));
		 		
		 		tripMapView.getOverlays().add(mockLocationOverlay);
		 		// The map is redrawn at once so the moved marker shows without waiting for a pan
		 		// or zoom.
		 		tripMapView.invalidate();
		     }
		 });
	}

	/**
	 * Linear scan in list order, so with several trackpoints in range the earliest one is
	 * returned; -1 means none is within DISTANCE_EPSILON.
	 */
	private int getIndexOfTrackpointOnGeoPoint(GeoPoint g, List<Trackpoint> t) {
		Log.v("INDEX","size t "+t.size());
		for (int i = 0; i < t.size(); i++) {
			if(isGeoPointIsOnTrackpoint(g,t.get(i))){
				Log.v("INDEX","INDEX : "+i);
				return i;
			}
		}
		return -1;
	}
	
	private boolean isGeoPointIsOnTrackpoint(GeoPoint g,Trackpoint t){
		return g.distanceTo(new GeoPoint(t.getLatitude(),t.getLongitude())) < DISTANCE_EPSILON;
	}
	
	/**
	 * Fits the map to the specified BoundingBoxE6 once the mapView has
	 * been laid out.
	 */
	public void fitMap(final MapView mapView,
			final BoundingBoxE6 boundingBoxE6) {
		// Polling runs off the UI thread so layout can go on; it sleeps 100 ms between checks, and
		// an interrupt only prints a trace and keeps waiting.
		new Thread() {
			@Override
			public void run() {
				while ((mapView.getScreenRect(null).height() == 0) || (mapView.getScreenRect(null).width() == 0)) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						
						e.printStackTrace();
					}
				}
				if (TripFullScreenProfileActivity.this != null) {
					// The zoom is posted back to the UI thread, since the map view may only be
					// changed there.
					TripFullScreenProfileActivity.this
							.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mapView.zoomToBoundingBox(boundingBoxE6);

								}
							});
				}
			}
		}.start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(myLocationNewOverlay!=null){
			// The overlay's existing provider is re-enabled instead of creating a new one.
			myLocationNewOverlay.enableMyLocation(myLocationNewOverlay.getMyLocationProvider());
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(myLocationNewOverlay!=null){
			// Stops location updates while the activity is not in the foreground.
			myLocationNewOverlay.disableMyLocation();
		}
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }	
}
