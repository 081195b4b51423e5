/*
 * Application subclass that wires up shared components at startup and keeps process-wide static
 * flags for login state and whether a UI is showing. onCreate builds the ComponentManager, tunes
 * the heap, registers for push messages and subscribes to connection events, whose callbacks set
 * the logged flag. setHaveUI starts or stops the periodic IMBService alarm and location tracking.
 * onLogout cancels that alarm and clears cached user data and notifications.
 */
package com.lanteria;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lanteria.network.NetworkManager;
import com.lanteria.services.IMBService;

import dalvik.system.VMRuntime;

public class DatingApplication extends Application implements NetworkManager.ConnectionListener {

	public static final String TAG = "DatingApplication";
	static DatingApplication instance;
	static PendingIntent imbPendingIntent; 
	static AlarmManager alarmManager;
	
	private static boolean logged = false;
	private static boolean fullLogin = false;
	/**
	 * 12 * 1024 * 1024 = 12,582,912 bytes, applied as the VM's minimum heap size in onCreate.
	 */
	private final long INITIAL_HEAP_SIZE = 12 * 1024 * 1024;
	private final float TARGET_HEAP_UTILIZATION = 0.3f;
	
	private static boolean haveUI = false;
	
	@Override
	public void onCreate() {
		// Set first because setHaveUI builds its PendingIntent from this static instance.
		instance = this;
		// Created before the network manager is read from it below.
		new ComponentManager(this);
		VMRuntime.getRuntime().setMinimumHeapSize(INITIAL_HEAP_SIZE);
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		C2DMReceiver.tryRegister(this);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		ComponentManager.getNetworkManager().addConnectionListener(this);
		super.onCreate();
	}

	public static boolean isLogged() {
		return logged;
	}

	@Override
	public void onLowMemory() {
		Debug.logE(TAG, "onLowMemory");
		ComponentManager.onLowMemory();
		super.onLowMemory();
	}

	public void onLogout() {
		Debug.logD(TAG, "Logout");
		logged = false;		
		Settings.restoreBackupDomain();
		ComponentManager.getDatabaseHelper().clearLocationTraces();
		ComponentManager.getMailManager().clearCachedMessages();
		// Clearing the intent here leaves haveUI unchanged, so a later setHaveUI(false) takes the
		// last branch and only stops location tracking.
		if (imbPendingIntent != null) {
			alarmManager.cancel(imbPendingIntent);
			imbPendingIntent = null;
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	public void onLogin() {
		Debug.logD(TAG,"onLogin");
		logged = true;
	}

	public void onLoginFailed(Throwable e) {
	}

	public void onDisconnect() {
		logged = false;
	}


	public static boolean isFullLogin() {
		return fullLogin;
	}

	public static void setFullLogin(boolean fullLogin) {
		DatingApplication.fullLogin = fullLogin;
	}

	public static void setLogged(boolean value) {
		logged = value;
	}

	/**
	 * Acts only when the value changes; a repeated call with the same value does nothing.
	 */
	public static void setHaveUI(boolean value) {
		if (haveUI != value) {
			haveUI = value;
			if (value) {
				Debug.logD(TAG,"Starting bg imb service");
				Intent intent = new Intent(instance, IMBService.class);
				// FLAG_CANCEL_CURRENT replaces any earlier intent for the service, so only the
				// newest one is scheduled.
				imbPendingIntent = PendingIntent.getService(instance, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				// The first run is due at once, then roughly every 5*60*1000 = 300,000 ms (five
				// minutes); the elapsed-realtime clock does not wake a sleeping device.
				alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 5*60*1000, imbPendingIntent);
				ComponentManager.getLocationManager().start();
			} else if (imbPendingIntent != null) {
				Debug.logD(TAG,"Stopping bg imb service");
				alarmManager.cancel(imbPendingIntent);	
				imbPendingIntent = null;
				ComponentManager.getLocationManager().stop();
			} else {
				ComponentManager.getLocationManager().stop();
			}
		}
	}

	public static boolean isHaveUI() {
		return haveUI;
	}
}
