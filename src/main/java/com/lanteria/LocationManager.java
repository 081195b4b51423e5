/*
 * Gives the user's location and starts or stops background location delivery. init must run before
 * getLocation, start or stop, because it builds the coarse, low-power criteria, the service
 * pending intent and the system location service those methods use. getLocation takes the last fix
 * from the best enabled provider and falls back to a fixed mock location when there is no provider
 * or no fix. start sends updates to LocationTrackingService through the pending intent or, with no
 * provider, sets an alarm that fires the same intent later; stop undoes both. The listener
 * callbacks only log or do nothing.
 */
package com.lanteria;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.SystemClock;

import com.lanteria.network.NetworkManager;
import com.lanteria.services.LocationTrackingService;
import com.google.android.maps.GeoPoint;

public class LocationManager implements LocationListener, NetworkManager.ConnectionListener
{
	/**
	 * Rebuilt by each constructor call and returned by getLocation as the fallback.
	 */
	public static Location mockLocation ;

	private static final String TAG = "LocationManager";
	/**
	 * Microdegrees: the constructor divides by 1E6, so -33651208 becomes about -33.651208 degrees.
	 */
	private static final GeoPoint MOCK_LOCATION = new GeoPoint(-33651208, 151193848);

	/**
	 * 1000 * 120 ms is two minutes between updates; the distance below is in meters, as
	 * requestLocationUpdates expects.
	 */
	private final long MIN_UPDATE_TIME = 1000 * 120;
	private final long MIN_UPDATE_DISTANCE = 100;
	/**
	 * Delay before the alarm retries when start finds no provider.
	 */
	private final long SEARCH_PROVIDER_INTERVAL = 1000 * 120;

	/**
	 * Criteria for intelligent location discovery
	 */
	private Criteria locationCriteria;

	/**
	 * Context
	 */
	private Context context;

	/**
	 * Android LocationManager
	 */
	private android.location.LocationManager locationManager;

	/**
	 * The same intent is the update target, the alarm target and the key that stop uses to remove
	 * both.
	 */
	private PendingIntent servicePendingIntent;

	public LocationManager(Context context)
	{
		this.context = context;
		mockLocation = new Location("mock");
		mockLocation.setLatitude( MOCK_LOCATION.getLatitudeE6()/1E6F );
		mockLocation.setLongitude(MOCK_LOCATION.getLongitudeE6()/1E6F);
		mockLocation.setAccuracy(400f);


	}

	public void init()
	{
		locationCriteria = new Criteria();
		locationCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
		locationCriteria.setPowerRequirement(Criteria.POWER_LOW);

		Intent serviceIntent = new Intent(context, LocationTrackingService.class);
		// Targets LocationTrackingService, so updates and alarms start that service rather than
		// calling this object.
		servicePendingIntent = PendingIntent.getService(context, 0, serviceIntent, 0);

		try
		{
			locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
		catch (Exception e)
		{
			// On failure locationManager stays null.
			Debug.logE(TAG, "Error getting locationManager: ", e);
		}

		ComponentManager.getNetworkManager().addConnectionListener(this);
	}

	/**
	 * Converts latitude and longitutde to GeoPoint
	 * @param lat - latitude
	 * @param lon - longitude
	 * @return GeoPoint which contains this coordinates
	 */
	public static GeoPoint convert(double lat, double lon)
	{
		// Each degree is scaled to microdegrees and truncated, e.g. 12.3456789 becomes 12345678.
		return new GeoPoint((int)(lat * 1E6), (int)(lon * 1E6));
	}

	/**
	 * Converts decimal coordinates to GeoPoint
	 * @param location - Location
	 * @return GeoPoint which contains this coordinates
	 */
	public static GeoPoint convert(Location location)
	{
		// A null location gives a null point.
		return location == null ? null : convert(location.getLatitude(), location.getLongitude());
	}
	/**
	 * Returns user point
	 * @return GeoPoint where user is
	 */
	public GeoPoint getLocationPoint()
	{
		return convert(getLocation());
	}

	/**
	 * Returns location object representing user location
	 * @return location object
	 */
	public Location getLocation()
	{
		// The true flag limits the choice to providers that are enabled.
		String provider = locationManager.getBestProvider(locationCriteria, true);
		if (provider == null)
		{
			Debug.logW(TAG, "provider == null, returning null location");
			return 	mockLocation;
		}
		else
		{
			Location result = locationManager.getLastKnownLocation(provider);
			// A provider with no fix yet gives null, so the mock is used instead.
			return result == null ? mockLocation : result;
		}
	}

	// public interface
	// //////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Starts listening for location changes
	 */
	public void start()
	{
		Debug.logD(TAG, "Starting location service");

		// get best provider by criteria
		String provider = locationManager.getBestProvider(locationCriteria, true);
		Debug.logI(TAG, "Starting location listening, with provider: " + provider);

		if (provider == null)
		{
			Debug.logE(TAG, "Location provider is not found. Criteria = " + locationCriteria.toString());

			Debug.logD(TAG, "Scheduling provider check");
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// The ELAPSED_REALTIME base matches this time, and the alarm does not wake the device.
			long nextTime = SystemClock.elapsedRealtime() + SEARCH_PROVIDER_INTERVAL;
			alarmManager.set(AlarmManager.ELAPSED_REALTIME, nextTime, servicePendingIntent);
		}
		else
		{
			// Updates arrive as intents to the service, not through onLocationChanged.
			locationManager.requestLocationUpdates(provider, MIN_UPDATE_TIME, MIN_UPDATE_DISTANCE, servicePendingIntent);
		}
	}

	/**
	 * Stops listening for location changes
	 */
	public void stop()
	{
		Debug.logI(TAG, "Stopping location listening");
		locationManager.removeUpdates(servicePendingIntent);

		// Also cancels any provider retry alarm set by start.
		if (servicePendingIntent != null)
		{
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(servicePendingIntent);
		}
	}
	// //////////////////////////////////////////////////////////////////////////////////////////

	// LocationListener interface
	// //////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onLocationChanged(Location location)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		Debug.logW(TAG, "onProviderDisabled: " + provider);
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		Debug.logI(TAG, "onProviderEnabled: " + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		Debug.logI(TAG, "onStatusChanged: " + provider);
	}
	// //////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onLogin()
	{
	}

	/**
	 * The connection events are accepted but have no effect.
	 */
	@Override
	public void onLoginFailed(Throwable ex)
	{
	}

	@Override
	public void onDisconnect ()
	{
	}


	@Override
	public void onLogout()
	{
	}
}
