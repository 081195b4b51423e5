/*
 * Holds the application's managers as static singletons behind static getters, set when an
 * instance is constructed with the application context. The constructor first creates every
 * manager, passing the network and XMPP managers into those that take them. It then calls each
 * init(), so the getters are already set while init code runs. Until the constructor has run,
 * every getter returns null, and the two payment managers stay null unless their Settings flags
 * are on. onLowMemory passes the signal on to registered MemoryListeners.
 */
package com.lanteria;

import android.content.Context;

import com.lanteria.exceptions.ExceptionManager;
import com.lanteria.network.NetworkManager;
import com.lanteria.payment.PayPalManager;
import com.lanteria.payment.ZongManager;

import java.util.List;
import java.util.Vector;

public class ComponentManager {

	/**
	 * Callback for components that can release memory when the system runs low.
	 */
	interface MemoryListener {
		void onLowMemory();
	}

	/**
	 * A Vector, so add and remove are synchronized. A listener must not add or remove listeners
	 * inside onLowMemory, because the for-each iterator is fail-fast and would throw.
	 */
	private static List<MemoryListener> memoryListeners =
		new Vector<ComponentManager.MemoryListener>();

	public static void addMemoryListener(MemoryListener listener){
		memoryListeners.add(listener);
	}

	public static void removeMemoryListener(MemoryListener listener) {
		memoryListeners.remove(listener);
	}

	private static LocalizationManager localizationManager;

	private static Context context;

	private static FacebookManager facebookManager;

	private static LocationManager locationManager;

	private static ExceptionManager exceptionManager;

	private static SensorManager sensorManager;

	private static ResourceManager resourceManager;

	private static XMPPManager xmppManager;

	private static NetworkManager networkManager;

	private static ActivityManager activityManager;

	private static MailManager mailManager;

	private static ZongManager zongManager;

	private static PayPalManager payPalManager;

	private static DatabaseHelper databaseHelper;

	private static AnimationHelper animationHelper;

	private static UserManager userManager;

	private static TrackingManager trackingManager;

	private static PushMessageManager pushMessageManager;

	private static NotificationManager notificationManager;

	/**
	 * Each construction replaces every static reference with new managers, so getters return
	 * whatever the latest instance created.
	 */
	public ComponentManager(Context context) {
		ComponentManager.context = context;
		Debug.initialize(context);
		com.brivavik.utils.Debug.initialize(context);
		// NetworkManager and XMPPManager are created before ResourceManager and UserManager, which
		// take them as arguments.
		networkManager = new NetworkManager(context);
		xmppManager = new XMPPManager(context);
		resourceManager = new ResourceManager(context, networkManager);
		activityManager = new ActivityManager(context);
		sensorManager = new SensorManager(context);
		exceptionManager = new ExceptionManager(context);
		locationManager = new LocationManager(context);
		facebookManager = new FacebookManager();
		mailManager = new MailManager(context);
		animationHelper = new AnimationHelper(context);
		userManager = new UserManager(context, xmppManager);
		databaseHelper = new DatabaseHelper(context);
		localizationManager = new LocalizationManager(context);
		notificationManager = new NotificationManager(context);
		trackingManager = new TrackingManager(context);
		pushMessageManager = new PushMessageManager(context);

		// init runs only after all managers exist, so one manager's init can reach another through
		// its getter. The init order differs from the creation order.
		localizationManager.init();
		networkManager.init();
		xmppManager.init();
		databaseHelper.init();
		resourceManager.init();
		activityManager.init();
		sensorManager.init();
		exceptionManager.init();
		locationManager.init();
		facebookManager.init();
		mailManager.init();
		animationHelper.init();
		userManager.init();
		notificationManager.init();
		trackingManager.init();
		pushMessageManager.init();

		// PayPalManager is created and initialized only when enabled; ZongManager is only created,
		// with no init call.
		if(Settings.PAYPAL_ENABLED) {
			payPalManager = new PayPalManager(context);
			payPalManager.init();
		}
		if(Settings.ZONG_ENABLED) {
			zongManager = new ZongManager(context);
		}
	}

	public static void onLowMemory() {
		Debug.logW("DatingApplication", "ComponentManager: onLowMemory");
		for(MemoryListener ml:memoryListeners){
			ml.onLowMemory();
		}
		// System.gc() only asks the runtime to collect, and runs after every listener has been
		// notified.
		System.gc();
	}
	public static LocalizationManager getLocalizationManager() {
		return localizationManager;
	}

	public static FacebookManager getFacebookManager() {
		return facebookManager;
	}

	public static LocationManager getLocationManager() {
		return locationManager;
	}

	public static ExceptionManager getExceptionManager() {
		return exceptionManager;
	}

	public static SensorManager getSensorManager() {
		return sensorManager;
	}

	public static ResourceManager getResourceManager() {
		return resourceManager;
	}

	public static XMPPManager getXmppManager() {
		return xmppManager;
	}

	public static NetworkManager getNetworkManager() {
		return networkManager;
	}

	public static ActivityManager getActivityManager() {
		return activityManager;
	}

	public static MailManager getMailManager() {
		return mailManager;
	}

	public static AnimationHelper getAnimationHelper() {
		return animationHelper;
	}

	public static UserManager getUserManager() {
		return userManager;
	}

	/**
	 * Returns null when Settings.ZONG_ENABLED is off.
	 */
	public static ZongManager getZongManager() {
		return zongManager;
	}

	/**
	 * Returns null when Settings.PAYPAL_ENABLED is off.
	 */
	public static PayPalManager getPayPalManager() {
		return payPalManager;
	}

	public static DatabaseHelper getDatabaseHelper() {
		return databaseHelper;
	}

	public static TrackingManager getTrackingManager() {
		return trackingManager;
	}

	public static PushMessageManager getPushMessageManager() {
		return pushMessageManager;
	}

	public static NotificationManager getNotificationManager() {
		return notificationManager;
	}
}
