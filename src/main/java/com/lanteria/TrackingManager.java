package com.lanteria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.brivavik.utils.OperationCallback;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.net.URLDecoder;

/**
 * Analytics of the app: screen starts and events go to Google Analytics (page "/<Activity>",
 * events category/action/label/value); it also keeps the install-tracking URL that a referrer
 * asks to be called after registration.
 */
public class TrackingManager {

	private static final String TAG = "TrackingManager";
	private static final String GA_ACCOUNT_ID = "UA-YOUR-ACCOUNT-ID";
	private static final int GA_DISPATCH_PERIOD = 20;
	private static final String DEFAULT_CATEGORY = "app";
	private static final String KEY_POST_REGISTER_URL = "tracking.post_register_url";

	private Context context;
	private GoogleAnalyticsTracker tracker;

	public TrackingManager(Context context) {
		this.context = context;
	}

	public void init() {
		tracker = GoogleAnalyticsTracker.getInstance();
	}

	public void initGoogleAnalytics(Activity activity) {
		Debug.logD(TAG, "initGoogleAnalytics");
		tracker.start(GA_ACCOUNT_ID, GA_DISPATCH_PERIOD, activity);
	}

	public void processGoogleAnalyticsEnd() {
		Debug.logD(TAG, "processGoogleAnalyticsEnd");
		tracker.dispatch();
		tracker.stop();
	}

	public void trackActivityStart(Class<?> activityClass) {
		tracker.trackPageView("/" + activityClass.getSimpleName());
	}

	public void trackActivityStop(Class<?> activityClass) {
		Debug.logD(TAG, "trackActivityStop: " + activityClass.getSimpleName());
	}

	public void trackEvent(String category, String action, String label, int value) {
		tracker.trackEvent(category == null || category.length() == 0 ? DEFAULT_CATEGORY : category, action, label, value);
	}

	/**
	 * The label is the screen the event happened on.
	 */
	public void trackEventFrom(String category, String action, Activity from, int value) {
		trackEvent(category, action, from == null ? null : from.getClass().getSimpleName(), value);
	}

	public void trackError(Activity activity, String message) {
		trackEvent("error", activity.getClass().getSimpleName(), message, 0);
	}

	public void loginActivityStart(Activity activity, boolean autoLogin) {
		trackEvent("login", autoLogin ? "autologin" : "login_screen", activity.getClass().getSimpleName(), 0);
	}

	public void setPostRegisterPendingUrl(String url) {
		ComponentManager.getDatabaseHelper().putExtra(KEY_POST_REGISTER_URL, url);
	}

	/**
	 * Calls the URL a referrer left for a finished registration, once.
	 */
	public void postRegister() {
		String url = ComponentManager.getDatabaseHelper().getStringExtra(KEY_POST_REGISTER_URL);
		if (url != null) {
			Debug.logD(TAG, "postRegister: " + url);
			OperationCallback.RequestEntry entry = new OperationCallback.RequestEntry();
			entry.requestStr = url;
			ComponentManager.getNetworkManager().executeRequest(entry);
			ComponentManager.getDatabaseHelper().removeExtra(KEY_POST_REGISTER_URL);
		}
		trackEvent(null, "register", "post_register", 0);
	}

	public String getTelephonyManagerDeviceId() {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = telephonyManager.getDeviceId();
			return deviceId == null ? "" : deviceId;
		} catch (SecurityException e) {
			Debug.logW(TAG, "getTelephonyManagerDeviceId: no permission");
			return "";
		}
	}

	/**
	 * True when the install came from an AdMob campaign: AnalyticsReceiver then hands the referrer
	 * to AdMob's receiver instead of Google Analytics'.
	 */
	public boolean updateAdMobPublisherID() {
		String referrer = getReferrer();
		return referrer != null && referrer.contains("utm_source=admob");
	}

	public void processMdotm(Context context, Intent intent) {
		String referrer = getReferrer();
		if (referrer != null && referrer.contains("mdotm")) {
			trackEvent("install", "mdotm", referrer, 0);
		}
	}

	private String getReferrer() {
		String referrer = ComponentManager.getDatabaseHelper().getStringExtra(AnalyticsReceiver.KEY_REFERRER);
		return referrer == null ? null : URLDecoder.decode(referrer);
	}
}
