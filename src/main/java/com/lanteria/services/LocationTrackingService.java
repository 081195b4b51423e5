/*
 * Handles intents from location updates. If the intent carries a Location, it is sent to the
 * server, and the callback then deletes the sent traces from the database and stops the service.
 * Otherwise a provider-enabled extra makes the location manager restart.
 */
package com.lanteria.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;

import java.util.List;

public class LocationTrackingService extends Service {

	private final String TAG = "LocationReceiver";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Debug.logD(TAG, "onReceive");

		Location content = (Location) intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
		if (content != null) {
			Debug.logD(TAG, "content: " + content);
			ComponentManager.getNetworkManager().sendLocationUpdate(content, locatonUpdateCallback);
		} else {
			// The default of true only affects the log line; the restart below depends on the
			// extra being present, whatever its value.
			boolean locationReceiverProviderStateChanged = intent.getBooleanExtra(LocationManager.KEY_PROVIDER_ENABLED,
					true);
			Debug.logD(TAG,
					"content providerEnabled = " + locationReceiverProviderStateChanged);
			// This branch does not call stopSelf.
			if (intent.hasExtra(LocationManager.KEY_PROVIDER_ENABLED)) {
				ComponentManager.getLocationManager().stop();
				ComponentManager.getLocationManager().start();
			}
		}
		
		return Service.START_NOT_STICKY;
	}

	private OperationCallback locatonUpdateCallback = new OperationCallback() {

		@Override
		public void callback(OperationCallback.ResultEntry response) {
			if (response.exception == null) {
				// Any tag that is not a single Location is treated as a list of sent locations,
				// hence the unchecked cast.
				if (!(response.tag instanceof Location)) {
					@SuppressWarnings("unchecked")
					List<Location> list = (List<Location>) response.tag;
					Debug.logD(TAG, "callback list removing everything: " + list.size());
					for (Location location : list) {
						ComponentManager.getDatabaseHelper().removeLocationTrace(location);
					}
					// The gallery refresh is broadcast only after a list upload, not after a
					// single location.
					Intent refreshStarmembers = new Intent("com.lanteria.REFRESH.GALLERY");
					LocationTrackingService.this.sendBroadcast(refreshStarmembers);
				} else {
					Debug.logD(TAG, "callback single location, removing it");
					Location location = (Location) response.tag;
					ComponentManager.getDatabaseHelper().removeLocationTrace(location);
				}
			} else {
				Debug.logE(TAG, "update callback exception: " + response.exception);
			}
			// Runs on success and on failure, so each sent update ends the service.
			stopSelf();
		}
	};
}
