/*
 * Sends screen views and custom events to the Google Tag Manager data layer, enriched with
 * per-user fields taken from the server profile. init loads the Tag Manager container and asks the
 * network manager for the own profile; the reply arrives at onServerAction, which fills
 * extraParams from the profile's analytics data plus any install-referrer query parameters.
 * ProfileRefreshEvent only records the current user id, which loadUserData later sends as the
 * client id. Every push copies extraParams into its parameter map, so pushes made before the
 * profile reply carry no user fields.
 */
package com.galbeto.sdk.analytics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.galbeto.sdk.RawResources;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.manager.ManagerListener;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.util.DensityUtils;
import com.galbeto.sdk.util.Logger;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import tn.network.core.models.data.AnalyticsData;
import tn.network.core.models.data.payment.GooglePurchaseOrder;
import tn.phoenix.api.actions.ProfileAction;

public class GaAnalyticsHelper extends BaseAnalyticsHelper {

    private TagManager tagManager;
    /**
     * Stays empty until a successful own-profile reply; the empty default lets putAll run before
     * then.
     */
    private Map<String, Object> extraParams = Collections.emptyMap();
    private String userId;
    /**
     * Read once in init from a boolean resource; it selects the market value sent with every push.
     */
    private boolean isAmazonBuild;

    public GaAnalyticsHelper(Context context) {
        super(context);
    }

    @Override
    public void init() {
        tagManager = TagManager.getInstance(app);
        // The reply comes back to onServerAction on this object.
        app.getNetworkManager().sendActionWithFallbacks(this, ProfileAction.class);
        isAmazonBuild = app.getResources().getBoolean(ResourceIds.is_amazon_build);
        initContainer();
        app.getEventBus().register(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(ProfileRefreshEvent event) {
        userId = app.getUserManager().getCurrentUserId();
    }

    private void initContainer() {
        int containerId = StringIds.gtm_containerId;
        DensityUtils.checkResource(app, containerId);
        // Prefers a newer saved or downloaded container over the bundled binary, and hands the
        // result to GaResultCallback after waiting at most 2 seconds.
        tagManager.loadContainerPreferNonDefault(getResourceString(containerId), RawResources.defaultcontainer_binary).setResultCallback(new GaResultCallback(this), 2, TimeUnit.SECONDS);
    }

    private void loadUserData(AnalyticsData data) {
        // A null analytics block leaves the previous extraParams in place.
        if (data != null) {
            // Keys and values alternate; the client id is whatever userId the last
            // ProfileRefreshEvent left, null if none arrived yet.
            extraParams = DataLayer.mapOf(getResourceString(StringIds.gtm_userId_tag), data.getUserId(), getResourceString(StringIds.gtm_landingId_tag), data.getLandingId(), getResourceString(StringIds.gtm_gender_tag),
                    data.getGender(), getResourceString(StringIds.gtm_loginPlatform_tag), data.getLoginPlatform(), getResourceString(StringIds.gtm_loginActionWay_tag), data.getLoginActionWay(), getResourceString
                            (StringIds
                                    .gtm_regActionWay_tag), data.getRegActionWay(), getResourceString(StringIds.gtm_regSource_tag), data.getRegSource(), getResourceString(StringIds.gtm_regPlatform_tag),
                    data.getRegPlatform(), getResourceString(StringIds.gtm_everPaid_tag), data.getEverPaid(), getResourceString
                            (StringIds.gtm_paidStatus_tag), data.getPaidStatus(), getResourceString(StringIds.gtm_registrationDate_tag), data.getRegistrationDate(), getResourceString(StringIds
                            .gtm_confirmationDate_tag),
                    data.getConfirmationDate(), getResourceString(StringIds.gtm_client_id), userId, getResourceString
                            (StringIds.gtm_market), isAmazonBuild ? "Amazon" : "GooglePlay");
            // Extra tracking parameters are stored as a query string
            String c_id = app.getVManager().getInstallReferrer();
            if(!TextUtils.isEmpty(c_id)) {
            	// Prefixing the base URL and "/?" gives Uri a full address to split; for a
            	// referrer of "a=1&b=2" the map gains a="1" and b="2", and a key equal to an
            	// earlier tag name replaces that value.
            	Uri parsedUri = Uri.parse(app.getServerSettings().getBaseUrl()+"/?"+c_id);
            	Set<String> query_params = parsedUri.getQueryParameterNames();
            	for (String param : query_params) {
                	extraParams.put(param, parsedUri.getQueryParameter(param));
                }
            }
        }
    }
    
    public void onServerAction(ProfileAction action) {
        // Failed requests and replies for other users' profiles are ignored.
        if (action.isSuccess() && action.isOwnProfileRequest()){
            loadUserData(action.getResponse().getData().getAnalyticsData());
        }
    }

    @Override
    public void trackPage(GATracking.Pages page) {
        Map<String, Object> parameters = DataLayer.mapOf(getResourceString(StringIds.gtm_screenViewName_tag), page.toString());
        // Extras are added after the screen name, so an extra with the same key replaces it.
        parameters.putAll(extraParams);
        tagManager.getDataLayer().pushEvent(getResourceString(StringIds.gtm_screen_view_tag), parameters);
    }

    private String getResourceString(int id) {
        return app.getResources().getString(id);
    }

    @Override
    public void trackEvent(GATracking.Category category, GATracking.Action action, String label) {
        // Only debug builds reject a null label; otherwise it is pushed as a null value.
        if (Logger.isDebugEnabled() && label == null) {
            throw new IllegalArgumentException("Custom event label can not be null");
        }

        Map<String, Object> parameters = DataLayer.mapOf(getResourceString(StringIds.gtm_eventCategory_tag), category.toString(), getResourceString(StringIds.gtm_eventAction_tag), action.toString(),
                getResourceString(StringIds
                        .gtm_eventLabel_tag), label);
        // Extras go in last, so a same-named extra overrides category, action or label.
        parameters.putAll(extraParams);
        tagManager.getDataLayer().pushEvent(getResourceString(StringIds.gtm_event_tag), parameters);
    }

    @Override
    public void trackPurchase(GooglePurchaseOrder gpo) {

    }

    @Override
    public void setManagerListener(ManagerListener managerCommunicator) {

    }
}
