/*
 * Runs as a started Android service that keeps the latest device position and a fix flag in static
 * fields, and offers static helpers for distances, range checks, provider state and map
 * directions. onCreate registers one GpsLocationListener with both the GPS and network providers,
 * plus a status source chosen by Android version. The listener writes lastLocation and its elapsed
 * time, and status events turn fixed on or off from that time. Other code reads this state through
 * isFixed, getLastLocation and isInRange without binding. The Context helpers instead ask
 * LocationManager for cached fixes and fall back to DEFAULT_LOCATION at 0,0 or to null.
 */
package pl.norririo.library.gps;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import pl.norririo.library.utils.StringUtils;

/**
 * Location of my position.
 *
 */
public class GpsService extends Service {

	private static final String TAG = GpsService.class.getName();

	/**
	 * Latitude 0 and longitude 0, set in the static block below; getLastKnowLocation returns it
	 * when no cached fix exists, and getDistanceToLocationFromCenter measures from it.
	 */
	public static Location DEFAULT_LOCATION = new Location("default_location");

	/**
	 * Receives location callbacks from both providers and status events, which come straight from
	 * the legacy GpsStatus API or are forwarded by the GNSS callback in onCreate. As an inner
	 * class it writes the outer lastLocationTime, lastLocation and fixed.
	 */
	public class GpsLocationListener implements LocationListener,
			android.location.GpsStatus.Listener {

		public void onLocationChanged(Location loc) {

			// Null locations are ignored, so the previous lastLocation and its time stay in place.
			if (loc != null) {
				loc.getLatitude();
				loc.getLongitude();
				loc.getAltitude();
				// Elapsed realtime rather than the Location timestamp, so the 3000 ms test in
				// onGpsStatusChanged compares two readings of the same monotonic clock.
				lastLocationTime = SystemClock.elapsedRealtime();
				lastLocation = loc;
			}

		}

		public void onProviderDisabled(String provider) {

		}

		public void onProviderEnabled(String provider) {

		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onGpsStatusChanged(int status) {
			switch (status) {
			// A first fix sets fixed at once, even before any location has been stored.
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				fixed = true;
				break;
			case GpsStatus.GPS_EVENT_STARTED:
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				// fixed only while the last location is fresher than 3 seconds
				if (lastLocation != null) {
					// Example: a location stored at elapsed 10000 ms gives true for a status event
					// at 12500 (age 2500) and false at 13200 (age 3200); with no location yet,
					// fixed keeps its value.
					fixed = (SystemClock.elapsedRealtime() - lastLocationTime < 3000);
				}
				if (fixed) {
				}
				break;
			}
		}
	}

	// this is in meters.
	public static final float RANGE = 300.0f;
	/**
	 * onCreate writes 0 to both before registering, and they are read only at registration, so
	 * later setter calls change what the getters return but not the running requests.
	 */
	private static int minTime;
	private static int minDistance;
	private static int accuracy;
	private LocationManager lm;
	private long lastLocationTime;
	/**
	 * Static and read by isFixed; set by a first fix, then recomputed on each satellite status
	 * event.
	 */
	private static boolean fixed = false;
	private LocationListener ll;
	/**
	 * Assigned only on Android 7 and later, where onDestroy unregisters it; on older versions the
	 * listener itself is the status listener.
	 */
	private GnssStatus.Callback gnssCallback;
	public static Location MY_LOCATION;
	public static final String GPSSERVICE = "GPS_SERVICE";

	private static Location lastLocation = null;

	public static boolean isFixed() {
		return fixed;
	}

	public static int getMinTime() {
		return minTime;
	}

	public static void setMinTime(int minTime) {
		GpsService.minTime = minTime;
	}

	public static int getMinDistance() {
		return minDistance;
	}

	public static void setMinDistance(int minDistance) {
		GpsService.minDistance = minDistance;
	}

	public static Location getLastLocation() {
		return lastLocation;
	}

	/**
	 * Location.distanceBetween writes the distance in meters into distance[0], which is then
	 * tested strictly below RANGE; for example 299.9 m gives true and 300.0 m gives false.
	 */
	public static boolean isInRange(double latitude, double longitude) {
		Location location = getLastLocation();
		float[] distance = new float[1];
		Location.distanceBetween(latitude, longitude, location.getLatitude(),
				location.getLongitude(), distance);
		if (distance[0] < RANGE) {
			return true;
		} else {
			return false;
		}
	}

	static {
		DEFAULT_LOCATION.setLatitude(0.0d);
		DEFAULT_LOCATION.setLongitude(0.0d);
	}

	/**
	 * Returns null, so the service can't be bound and runs only as a started service; its state is
	 * read through the static accessors.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		// Zero time and zero distance ask both providers for updates as often as they produce
		// them.
		minTime = 0;
		minDistance = 0;
		accuracy = 20;

		// Acquire a reference to the system Location Manager
		this.lm = (LocationManager) getSystemService(this.LOCATION_SERVICE);
		// Define a listener that responds to location updates
		this.ll = new GpsLocationListener();
		// Register the listener with the Location Manager to receive location
		// updates
		this.lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime,
				minDistance, this.ll);
		// The network provider shares the same listener, so whichever provider reports last
		// overwrites lastLocation.
		this.lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
				minTime, minDistance, this.ll);
		// GPS status events set fixed. Android 12 refuses GpsStatus listeners to apps that target
		// it, so from Android 7 on a GNSS status callback passes the same events to the listener.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// The callback has no location of its own: it maps first-fix and satellite events onto
			// the legacy event codes, and the cast holds because ll is always a
			// GpsLocationListener.
			this.gnssCallback = new GnssStatus.Callback() {
				@Override
				public void onFirstFix(int ttffMillis) {
					((GpsLocationListener) ll).onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX);
				}

				@Override
				public void onSatelliteStatusChanged(GnssStatus status) {
					((GpsLocationListener) ll).onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
				}
			};
			this.lm.registerGnssStatusCallback(this.gnssCallback);
		} else {
			// GpsLocationListener implements GpsStatus.Listener, so the same object also serves as
			// the status listener here.
			this.lm.addGpsStatusListener((GpsStatus.Listener) this.ll);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; onCreate then
		// runs again and registers fresh listeners.
		return START_STICKY;

	}

	@Override
	public void onDestroy() {
		// Removes the one listener from both providers it was registered with, and the status one.
		this.lm.removeUpdates(this.ll);
		// Uses the same version check as onCreate, so the API that registered is the one that
		// unregisters, and gnssCallback is set whenever this branch runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			this.lm.unregisterGnssStatusCallback(this.gnssCallback);
		} else {
			this.lm.removeGpsStatusListener((GpsStatus.Listener) this.ll);
		}
		super.onDestroy();
	}

	/**
	 * Compares the cached fixes of both providers by getTime and picks GPS only when it is
	 * strictly newer: GPS 1000 with network 900 gives GPS, and equal times give network. A missing
	 * GPS fix counts as time 0, so network wins. With neither fix, or if LocationManager throws,
	 * the result is null.
	 */
	public static Location getLastKnowLocationWithoutDefault(Context context) {

		Location l = null;
		try {
			LocationManager lm = (LocationManager) context
					.getSystemService(Service.LOCATION_SERVICE);
			Location locationGPS = lm
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Location locationNet = lm
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			long GPSLocationTime = 0;
			if (null != locationGPS) {
				GPSLocationTime = locationGPS.getTime();
			}

			long NetLocationTime = 0;
			if (null != locationNet) {
				NetLocationTime = locationNet.getTime();
			}
			if (0 < GPSLocationTime - NetLocationTime) {
				l = locationGPS;
			} else {
				l = locationNet;
			}

		} catch (Exception e) {

		}
		return l;
	}

	/**
	 * Makes the same choice as getLastKnowLocationWithoutDefault but never returns null. An
	 * exception returns DEFAULT_LOCATION at once, and a null pick is replaced by it after logging,
	 * so callers such as getDirections can read coordinates directly.
	 */
	public static Location getLastKnowLocation(Context context) {

		Location l = null;
		try {
			LocationManager lm = (LocationManager) context
					.getSystemService(Service.LOCATION_SERVICE);
			Location locationGPS = lm
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Location locationNet = lm
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			long GPSLocationTime = 0;
			if (null != locationGPS) {
				GPSLocationTime = locationGPS.getTime();
			}

			long NetLocationTime = 0;
			if (null != locationNet) {
				NetLocationTime = locationNet.getTime();
			}
			if (0 < GPSLocationTime - NetLocationTime) {
				l = locationGPS;
			} else {
				l = locationNet;
			}

		} catch (Exception e) {

			Log.i(TAG, "DEFAULT_LOCATION E");
			l = DEFAULT_LOCATION;
			return l;
		}
		if (l != null) {
			Log.i(TAG, "CURRENT_LOCATION");
		} else {
			Log.i(TAG, "DEFAULT_LOCATION");
			l = DEFAULT_LOCATION;
		}
		return l;
	}

	/**
	 * Returns 0 when no cached fix exists, so 0 can mean no position or a point under one meter
	 * away. distanceTo gives float meters and intValue truncates, so 1234.9 m becomes 1234.
	 */
	public static int getDistanceToLocation(Context context, double latitude,
			double longitude) {
		Location location = GpsService.getLastKnowLocationWithoutDefault(context);
		if (location == null) {
			return 0;
		} else {

			Location objectLocation = new Location("object_location");
			objectLocation.setLatitude(latitude);
			objectLocation.setLongitude(longitude);

			Float distanceToObject = objectLocation.distanceTo(location);
			return distanceToObject.intValue();
		}

	}

	/**
	 * Measures from DEFAULT_LOCATION at latitude 0, longitude 0, not from the device position.
	 */
	public static int getDistanceToLocationFromCenter(Context context,
			double latitude, double longitude) {

		Location location = GpsService.DEFAULT_LOCATION;

		Location objectLocation = new Location("object_location");
		objectLocation.setLatitude(latitude);
		objectLocation.setLongitude(longitude);

		Float distanceToObject = objectLocation.distanceTo(location);
		return distanceToObject.intValue();

	}

	public static String getDistanceStringToLocationFromCenter(Context context,
			double latitude, double longitude) {
		int distance = getDistanceToLocationFromCenter(context, latitude,
				longitude);
		return StringUtils.prepareDistanceString(distance);
	}

	public static String getDistanceStringToLocation(Context context,
			double latitude, double longitude) {
		int distance = getDistanceToLocation(context, latitude, longitude);
		return StringUtils.prepareDistanceString(distance);
	}

	/**
	 * The cast truncates the float meters toward zero before formatting.
	 */
	public static String getDistanceStringToLocation(Location fromLocation,
			Location toLocation) {
		int distance = (int) fromLocation.distanceTo(toLocation);
		return StringUtils.prepareDistanceString(distance);
	}

	/**
	 * Any exception from the provider query yields false, the same result as a disabled GPS
	 * provider.
	 */
	public static boolean isGpsEnabled(Context context) {
		LocationManager service = (LocationManager) context
				.getSystemService(LOCATION_SERVICE);
		boolean enabled = false;
		try {
			enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
		}
		return enabled;
	}

	/**
	 * Builds a maps URL with daddr as the destination and saddr as the start, each given as
	 * latitude,longitude, and opens it with ACTION_VIEW. getLastKnowLocation never returns null,
	 * so the start is DEFAULT_LOCATION when no fix is cached.
	 */
	public static void getDirections(Context context, Location object) {

		Location myLocation = getLastKnowLocation(context);
		String uri = "http://maps.google.com/maps";
		uri += "?daddr=" + object.getLatitude() + "," + object.getLongitude();
		uri += "&saddr=" + myLocation.getLatitude() + ","
				+ myLocation.getLongitude();

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		context.startActivity(intent);

	}

	/**
	 * Builds the same URL as the overload above but with the caller's start location, so both
	 * arguments must be non-null.
	 */
	public static void getDirections(Context context, Location myLocation,
			Location object) {

		String uri = "http://maps.google.com/maps";
		uri += "?daddr=" + object.getLatitude() + "," + object.getLongitude();
		uri += "&saddr=" + myLocation.getLatitude() + ","
				+ myLocation.getLongitude();

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		context.startActivity(intent);

	}

}
