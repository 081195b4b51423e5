/*
 * Handles the install-referrer broadcast. It decodes the referrer extra, runs every tracking
 * handler whose key text appears in it, moves any autologin user key out of it into stored extras,
 * and saves the rest re-encoded. The same intent then goes to one of two install receivers, chosen
 * by the tracking manager, then to FetchAppTracker, and last to the tracking manager's own
 * processing. The static handler map is filled once in the static initializer. ComponentManager
 * must already be constructed when a handler or the main body of onReceive runs.
 */
package com.lanteria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.admob.android.ads.analytics.InstallReceiver;
import com.brivavik.utils.OperationCallback;
import com.fetch.tag.FetchAppTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsReceiver extends BroadcastReceiver {

	private static final String TAG = "AnalyticsReceiver";

	/**
	 * Extras key under which the user key cut from the referrer is stored.
	 */
	public static final String KEY_AUTOLOGIN = "install.autologin";

	public static final String KEY_PREFERENCES = "com.lanteria.analytics";

	/**
	 * Extras key for the saved referrer; both writers store it URL-encoded, so readers must decode
	 * it.
	 */
	public static final String KEY_REFERRER = "com.lanteria.install.referrer";

	/**
	 * Referrer parameter whose value is taken out as the autologin user key.
	 */
	public static final String URL_KEY_AUTOLOGIN = "ukey";

	/**
	 * Name of the intent extra that carries the referrer string.
	 */
	public static final String URL_KEY_REFERRER = "referrer";

	public static final String[] KEYS = {"utm_source",
		"utm_medium",
		"utm_campaign",
		"utm_term",
		"utm_content" };

	public static final boolean USE_FORCE_REFERRER = false;

	/**
	 * Already URL-encoded with the platform default charset by the one-argument encode, so it goes
	 * into KEY_REFERRER in the same form as a received referrer.
	 */
	public static final String FORCE_REFERRER = URLEncoder.encode(
			"dynamicpage=app_android"+
			"&country=us"+
			"&ppc_cp=1234567002"+
			"&domain=datingapp.example"+
					"&app_trans_param="+686+"_"+24+"_"+71+"_"+70);

	/**
	 * Maps a text fragment to the handler to run when the decoded referrer contains it. Matching
	 * is a plain substring search, so several handlers can fire for one referrer, in HashMap
	 * iteration order.
	 */
	public static Map<String, TrackingHandler> conditionTrackingHandlers =
			new HashMap<String, AnalyticsReceiver.TrackingHandler>();

	static {
			conditionTrackingHandlers.put("utm_source=flurry", new FlurryTrackingHandler());
            conditionTrackingHandlers.put("utm_source=mybook", new MyyearbookTrackingHandler());
	}

	/**
	 * Receives the whole decoded referrer, before the autologin key is cut out of it.
	 */
	private static interface TrackingHandler {
		void handle(String referrer);
	}

	private static class FlurryTrackingHandler implements TrackingHandler {

		private final String URL_FORMAT = "http://api.flurry.com/appCircle/installNotify?apiAccessCode=YOUR_API_ACCESS_CODE&apiKey=YOUR_API_KEY&udid=%s&installTime=%d&phoneIdPrefix=AND";

		private String actionUrl;

		// The URL is built on first use: the receiver class may be loaded before ComponentManager
		// exists (the handlers are created in its static initializer).
		@Override
		public void handle(String referrer) {
			// Each call rebuilds the URL with the current time in milliseconds, so repeated
			// broadcasts send different install times.
			String deviceId = ComponentManager.getTrackingManager().getTelephonyManagerDeviceId();
			actionUrl = String.format(URL_FORMAT, deviceId, Long.valueOf(System.currentTimeMillis()));
			OperationCallback.RequestEntry entry = new OperationCallback.RequestEntry();
			entry.requestStr = actionUrl;
			ComponentManager.getNetworkManager().executeRequest(entry);
			Debug.logI(TAG, "Flurry = "+actionUrl);
		}

	}

    private static class MyyearbookTrackingHandler implements TrackingHandler {
        private final String URL_FORMAT ="http://req.appads.com/scripts/ConfirmDownload.aspx?deviceId=%s&bundleId=%s&distribution=true";

        private String actionUrl;

        // Built on first use, like FlurryTrackingHandler's URL.
        private void init() {
            String deviceId = ComponentManager.getTrackingManager().getTelephonyManagerDeviceId();
            String sha1 = "";
            // The URL carries the upper-case hex SHA-1 of the device id. If hashing throws, sha1
            // stays empty and init returns early, leaving actionUrl as it was.
            try {
                sha1 = SHA1(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(sha1.length()==0) {return;}
            // package prefix without the trailing dot
            String bundleId = "com.lanteria.".substring(0, "com.lanteria.".length()-1);
            actionUrl = String.format(URL_FORMAT, sha1.toUpperCase(), bundleId);
        }

        public void handle(String referrer) {
            // init runs on every call, so the URL always reflects the current device id.
            init();
			OperationCallback.RequestEntry entry = new OperationCallback.RequestEntry();
			entry.requestStr = actionUrl;
			ComponentManager.getNetworkManager().executeRequest(entry);
			Debug.logI(TAG, "MYB = "+actionUrl);
		}
    }

	private static class LeadboltTrackingHandler implements TrackingHandler{

		private final String URL_FORMAT = "http://www.jmpads.com/pixel.track?CID=%d&MerchantReferenceID=";

		private String actionUrl;

		public LeadboltTrackingHandler(int bnId, int cupidId) {
			int id = "com.lanteria.".equals("com.lanteria.")?cupidId:bnId;
			actionUrl = String.format(URL_FORMAT, id);
		}

		@Override
		public void handle(String referrer) {
			OperationCallback.RequestEntry entry = new OperationCallback.RequestEntry();
			entry.requestStr = actionUrl;
			ComponentManager.getNetworkManager().executeRequest(entry);
		}
	}

	private static class AffilimobTrackingHandler implements TrackingHandler{

		private final String KEY_PARAM = "mi_cid";

		private final int INSTALL_ID = 1;

		private final int REGISTER_ID = 2;

		private final String RESPONSE_FORMAT = "http://tracking.affilimob.com/aff_lsr?mi_cid=%s&mi_adv_id=31&mi_adv_sub=1&mi_con_point=%d";

		@Override
		public void handle(String referrer) {
			StringBuilder builder = new StringBuilder();
			cutParam(referrer, KEY_PARAM, builder);
				Debug.logD(TAG, "AffilimobTrackingHandler: "+builder.toString());
			String installUrl = String.format(RESPONSE_FORMAT, builder.toString(), INSTALL_ID);
			String registerUrl = String.format(RESPONSE_FORMAT, builder.toString(), REGISTER_ID);
			ComponentManager.getTrackingManager().setPostRegisterPendingUrl(registerUrl);

			OperationCallback.RequestEntry entry = new OperationCallback.RequestEntry();
			entry.requestStr = installUrl;
			ComponentManager.getNetworkManager().executeRequest(entry);
		}

	}

	private final boolean USE_SUPER = true;


	public AnalyticsReceiver() {}

	public static void useForceReferrer() {
		ComponentManager.getDatabaseHelper().putExtra(KEY_REFERRER, FORCE_REFERRER);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Declared for the older app in the one manifest: under the app's Application there is no
		// ComponentManager, and the app's own receivers take the referrer.
		if (!(context.getApplicationContext() instanceof DatingApplication)) {
			return;
		}
		Debug.logD(TAG, "analytics receiver");

		// Nothing below runs unless the application is a DatingApplication. The forwarding at the
		// end still happens when the intent has no referrer extra.
		Bundle extras = intent.getExtras();
		if(extras.containsKey(URL_KEY_REFERRER)){
			String referrerString;
			try {
				// The one-argument decode uses the platform default charset. An invalid escape
				// ends the whole broadcast, and the other receivers are then never called.
				referrerString = URLDecoder.decode(extras.getString(URL_KEY_REFERRER));
			} catch (IllegalArgumentException e) {
				Log.v(TAG, "Referrer could not be decoded");
				return;
			}
			Log.d(TAG, "old referrer string = "+referrerString);


			// Handlers run synchronously with the full decoded string, before the autologin key is
			// cut.
			for(String key:conditionTrackingHandlers.keySet()){
				if(referrerString.contains(key)){
					conditionTrackingHandlers.get(key).handle(referrerString);
				}
			}

			StringBuilder builder = new StringBuilder();
			// Cutting happens before saving, so the user key is not kept inside the stored
			// referrer.
			referrerString = cutParam(referrerString, URL_KEY_AUTOLOGIN, builder);
			if(builder.length()>0){
				Log.d(TAG, "got userkey");
				String userKey = builder.toString();
				if(userKey != null) {
					ComponentManager.getDatabaseHelper().putExtra(KEY_AUTOLOGIN, userKey);
				}
			}


			Log.d(TAG, "new refererString = "+referrerString);
			// Stored re-encoded, the same form as FORCE_REFERRER; a failed save is only logged.
			boolean referrerSaved = ComponentManager.getDatabaseHelper().putExtra(KEY_REFERRER, URLEncoder.encode(referrerString));
			if(!referrerSaved){
				Log.e(TAG, "Referrer could not been inserted");
			}
		}

		// Exactly one of the two install receivers gets the intent, depending on the value the
		// tracking manager returns.
		if(ComponentManager.getTrackingManager().updateAdMobPublisherID()){
			InstallReceiver adMofReceiver = new InstallReceiver();
			adMofReceiver.onReceive(context, intent);
		}else{
			Debug.logD(TAG, "Using super onReceive");
			com.google.android.apps.analytics.AnalyticsReceiver receiver = new com.google.android.apps.analytics.AnalyticsReceiver();
			receiver.onReceive(context, intent);
		}

		Debug.logD(TAG, "Using fetch mobile");
		// FetchAppTracker and processMdotm receive the same intent after either branch.
		FetchAppTracker fetch = new FetchAppTracker();
		fetch.onReceive(context, intent);

		ComponentManager.getTrackingManager().processMdotm(context, intent);
	}


	/**
	 * Turns each byte into two lower-case hex digits, high half first. For example, 0x3C gives
	 * "3c", so a 20-byte SHA-1 digest becomes 40 characters. The do-while runs twice per byte; the
	 * second pass uses the low half.
	 */
	private static String convertToHex(byte[] data) {
	    StringBuffer buf = new StringBuffer();
	    for (int i = 0; i < data.length; i++) {
	        int halfbyte = (data[i] >>> 4) & 0x0F;
	        int two_halfs = 0;
	        do {
	            if ((0 <= halfbyte) && (halfbyte <= 9))
	                buf.append((char) ('0' + halfbyte));
	            else
	                buf.append((char) ('a' + (halfbyte - 10)));
	            halfbyte = data[i] & 0x0F;
	        } while(two_halfs++ < 1);
	    }
	    return buf.toString();
	}


	private static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException  {
	    MessageDigest md;
	    md = MessageDigest.getInstance("SHA-1");
	    // ISO-8859-1 encodes each char as one byte, so text.length() equals the byte count passed
	    // to update.
	    md.update(text.getBytes("iso-8859-1"), 0, text.length());
	    byte[] sha1hash = md.digest();
	    return convertToHex(sha1hash);
	}

	// Removes the "toCut=value" parameter from orig, appending its value to cutValueBuffer.
	private static String cutParam(String orig, String toCut, StringBuilder cutValueBuffer){
		String s;
		// Finds the first occurrence of the key text. On a miss, orig is returned and the buffer
		// is untouched. Example with key "ukey": "a=1&ukey=abc&b=2" keeps "a=1&" and "b=2",
		// appends "abc" and returns "a=1&b=2".
		int keyIndex = orig.indexOf(toCut);
		if(keyIndex<0){s = orig;}
		else{
			StringBuilder strBuilder = new StringBuilder();
			int end = keyIndex+toCut.length();
			// end becomes the index of the '&' after the value, or -1 when the key's parameter is
			// last.
			end = orig.indexOf("&", end);
			if(keyIndex>0){
				strBuilder.append(orig.substring(0,keyIndex));
			}
			if(end>0){
				strBuilder.append(orig.substring(end+1, orig.length()));
			}
			// A last parameter's value runs to the end of the string. For "a=1&ukey=abc" the value
			// is "abc", and removing the trailing '&' below leaves "a=1".
			if(end<0){end = orig.length();}
			// The +1 skips the one character right after the key, expected to be '='.
			cutValueBuffer.append(orig.substring(keyIndex+toCut.length()+1, end));
			if(strBuilder.length() > 0 && strBuilder.charAt(strBuilder.length()-1) == '&'){
				strBuilder.deleteCharAt(strBuilder.length()-1);
			}
			s = strBuilder.toString();
		}
		return s;
	}

}
