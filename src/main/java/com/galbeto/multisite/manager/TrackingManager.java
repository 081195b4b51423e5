/*
 * Tracks app installs: it settles on an install referrer, reports it to the backend after an init
 * call, and feeds install signals to AdWords, Facebook and analytics. While the install is
 * untracked, onActivity starts these steps, reads a referrer from a bundled asset and broadcasts
 * it inside the app. It also handles Facebook app-link URIs. Referrers that arrive later go
 * through onReferrerReceived, which either reports them as lost or replaces a stored default
 * referrer. The log builder keeps diagnostics across calls and is sent to Crashlytics when a lost
 * referrer is reported outside debug builds.
 */
package com.galbeto.multisite.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.sdk.exception.ReferrerLostException;
import com.galbeto.sdk.manager.BaseTrackingManager;
import com.galbeto.sdk.manager.ManagerListener;
import com.galbeto.sdk.manager.UserPreferences;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.LoginData;
import com.galbeto.sdk.util.Logger;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import bolts.AppLinks;
import tn.multisite.api.actions.InitMsAction;

public class TrackingManager extends BaseTrackingManager {

	String referrer;
	String advertisingId;
	boolean facebookChecked = false;
	protected DatingApplicationMS application;
	protected UserPreferences installStore;
    /**
     * Only ever appended to, so each lost-referrer report also carries every earlier message.
     */
    protected StringBuilder log = new StringBuilder();
    /**
     * Creation time of this manager, used as the base for the elapsed times in the log.
     */
    private long startTime = System.currentTimeMillis();
	
	public TrackingManager(Context context) {
		application = (DatingApplicationMS)context.getApplicationContext();
		installStore = application.getVManager();
	}
	
    /**
     * With no stored referrer, it stores the default referrer URL and the time it was set, which
     * trackLatecomer later measures from. Unregistering before registering keeps repeated calls
     * from adding this object twice. The init response arrives in onMsServerAction(InitMsAction).
     */
    public void requestInstallReferrer() {
        String referrer = application.getVManager().getInstallReferrer();
        if(TextUtils.isEmpty(referrer)) {
            referrer=application.getResources().getString(StringResourceIds.default_referrer_url);
            installStore.setDefaultReferrerTime();
            installStore.setInstallReferrer(referrer);
        }
        Logger.info(TrackingManager.class.getSimpleName(),"doRequestTrackInstallReferrer referrer="+referrer);
        Logger.info(TrackingManager.class.getSimpleName(),"trackReferrer() request init");
        application.getNetworkManager().unregisterMsAction(this, InitMsAction.class);
        application.getNetworkManager().registerServerAction(this, InitMsAction.class);
        application.getNetworkManager().sendInit();
    }
    
    private void logIfLoggedIn() {
        LoginData loginData = application.getVManager().getLoginData();
        if(loginData != null && loginData.isValid()) {
            logMessage("User is already logged in userId=" + loginData.getUserKey());
        }
    }
    
    public void onMsServerAction(InitMsAction action) {
    	// Reports the app run with the stored referrer only on success and only while the install
    	// is untracked. The callback is unregistered in every case, so each requestInstallReferrer
    	// yields one handling.
    	if(action.isSuccess() && !installStore.isInstallTracked()) {
    		String referrer = installStore.getInstallReferrer();
            application.getNetworkManager().trackAppRun(referrer);
    	}
    	application.getNetworkManager().unregisterMsAction(this, InitMsAction.class);
    }
    
    private void requestAdId() {
        Logger.info(TrackingManager.class.getSimpleName(),"requestAdId");
        new AdIdTask(this).execute();
    }
    
    
    @Override
    public String getReferrer() {
    	return referrer;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    final void onAdIdReceived() {
        Logger.info(TrackingManager.class.getSimpleName(),"onAdIdReceived()");
        AppEventsLogger.newLogger(application).logEvent("fb_mobile_activate_app");
    }

    private void trackAdWords() {
        Logger.info(TrackingManager.class.getSimpleName(),"trackAdWords()");
        String conversionId = application.getString(StringResourceIds.adwordrs_conversion_id);
        // When the conversion id resource is empty, nothing is reported and only a warning is
        // logged.
        if(!TextUtils.isEmpty(conversionId)) {
            com.google.ads.conversiontracking.AdWordsConversionReporter.reportWithConversionId(application, conversionId, application.getString(StringResourceIds.adwordrs_label),
                    "install", false);
        } else {
            Logger.warn(TrackingManager.class.getSimpleName(),"trackAdWords() no conversationId");
        }
    }
    
	/**
	 * If the install is already tracked and the stored referrer is empty or not the default, the
	 * incoming one is reported as lost. Otherwise it replaces the stored referrer unless the
	 * stored one contains "fb=1", which is never overwritten. For example, a tracked install whose
	 * stored referrer is the default URL takes the new referrer and records a latecomer event.
	 */
	@Override
	public void onReferrerReceived(String referrer){
        Logger.info(TrackingManager.class.getSimpleName(),"incoming referrer "+referrer);
        String trackedReferrer = application.getVManager().getInstallReferrer();
        final String defaultReferrer = application.getResources().getString(StringResourceIds.default_referrer_url);
        if(installStore.isInstallTracked() && (TextUtils.isEmpty(trackedReferrer) || !trackedReferrer.contains(defaultReferrer))) {
            logLostReferrer(referrer);
        } else {
            if(TextUtils.isEmpty(trackedReferrer) || !trackedReferrer.contains("fb=1")) {
                boolean shouldTrackLatecomers=!TextUtils.isEmpty(trackedReferrer)&&trackedReferrer.contains(defaultReferrer);
                trackLatecomer(shouldTrackLatecomers);
                installStore.setInstallReferrer(referrer);
            }
        }
    }
	
	public void trackLatecomer(boolean shouldTrackLatecomers)
    {
        if(shouldTrackLatecomers){
            long startTime=installStore.getDefaultReferrerTime();
            // Whole minutes since the default referrer was stored; for example, 150000 ms gives 2.
            long latenessMin=(System.currentTimeMillis()-startTime)/60000L;
            application.getAnalyticsManager().trackEvent(ManagerListener.LATECOMER_REFERRER.withLabel("Time later", String.valueOf(latenessMin)));
        }
    }
	
	private void logLostReferrer(String referrer) {
		// A referrer equal to the stored one is not a loss and is ignored.
		if (!TextUtils.equals(referrer, application.getVManager().getInstallReferrer())) {
			log.append("\n");
			long timeDiff = System.currentTimeMillis() - startTime;
			log.append("incomming referrer is lost. timediff="+timeDiff);
			if (application.getNetworkManager().isLoggedIn()) {
				log.append("\n").append("user id already logged in. userId=").append(application.getUserManager().getCurrentUserId());
			}
			log.append("\n").append("referrer=").append(referrer);
			log.append("\n").append("trackedReferrer=").append(application.getVManager().getInstallReferrer());
			String message = log.toString();

			Logger.error(TrackingManager.class.getSimpleName(), message);
			// Crashlytics gets the report only in non-debug builds; debug builds just log it.
			if (!Logger.isDebug()) {
				Crashlytics.getInstance().core.logException(new ReferrerLostException(message));
			}
		}
	}
	

	@Override
	public void onActivity(Activity activity) {
		// The AdWords, advertising id, referrer-asset and Facebook steps all start from here.
		if(!installStore.isInstallTracked() && !facebookChecked) {
            trackAdWords();
            requestAdId();
            startReferrerFlow();
            trackFacebookInstall();
        }
		// The first-open analytics event is sent once, and then the persisted flag blocks it.
		if(!installStore.isInstallFirstOpen()){
            application.getAnalyticsManager().trackEvent(GATracking.Category.INSTALL, GATracking.Action.OPEN, "");
            application.getVManager().setInstallFirstOpen(true);
        }
		
		// A Facebook app-link target URL is preferred. A plain intent URI containing "fb=1" is
		// only logged, not used as a referrer.
		Uri uri = AppLinks.getTargetUrlFromInboundIntent(activity, activity.getIntent());
        if(uri!=null) {
        	handleFacebookUri(uri);
        } else {
            Intent data = activity.getIntent();
            if(data!= null && data.getData() != null) {
                Uri initialUri = data.getData();
                if(initialUri.toString().contains("fb=1")) {
                	logMessage("FB referrer came, but was not proceed. uri="+initialUri);
                }
            }
        }
	}
	
	private void trackFacebookInstall() {
		AppLinkData.fetchDeferredAppLinkData(application, new FacebookLinkCallback(this));
	}
	
	/*package*/ final void logMessage(String message) {
	    // Each entry is followed by the current install-tracked state and the milliseconds since
	    // this manager was created.
	    log.append(message);
	    log.append("\n").append("installTracked=" + application.getVManager().isInstallTracked()).append(" time=" + (System.currentTimeMillis() - startTime));
	    log.append('\n');
	}
	
	private void handleFacebookUri(Uri uri) {
        // The encoded query keeps its percent-encoding and becomes the referrer. A URI with no
        // query is logged but passed on to nothing.
        String referrer = uri.getEncodedQuery();
        logMessage("onFacebookUriReceived uri=" + uri.toString());
        if(installStore.isInstallTracked()){
            logMessage("Referrer was already tracked, referrer=" + installStore.getInstallReferrer());
            logIfLoggedIn();
        }
        if(!TextUtils.isEmpty(referrer)) {
            onReferrerReceived(referrer);
        }
    }
	
	private void startReferrerFlow() {
        if(!installStore.isInstallTracked()){
            new ReferrerReceiver(this);
            String referrer = readReferrerAsset();
            broadcastReferrer(referrer);
        }
    }
	
	/*package*/ final void broadcastReferrer(String referrer) {
        if(!TextUtils.isEmpty(referrer)){
            referrer = URLEncoder.encode(referrer);
            Intent intent=new Intent("com.android.vending.INSTALL_REFERRER");
            intent.setPackage(application.getPackageName());
            intent.putExtra("referrer", referrer);
            application.getFragmentMediator().getBroadcastManager().sendBroadcast(intent);
        }
    }
	
	/*package*/ final String readReferrerAsset() {
        String res="";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(application.getAssets().open("referrer")));
            return reader.readLine();
        } catch (IOException e) {
            Logger.logException(e);
        }
        finally{
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
        return res;
    }
	
}
