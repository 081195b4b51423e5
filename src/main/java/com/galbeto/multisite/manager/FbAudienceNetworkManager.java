/*
 * Loads native ads from the Facebook Audience Network, keeps one ad per placement in a map, and
 * announces ready ads with AdLoadedEvent on the event bus. When the feature flag is on, a profile
 * refresh loads every placement except POPUP. showAdFor serves a cached ad while it is still fresh
 * and otherwise reloads it. The ad's load callback stamps the placement's time and posts the
 * event. The remaining getters read ad positions and intervals from resources.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.IntegerResources;
import com.galbeto.multisite.events.AdLoadedEvent;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.util.ListUtils;
import com.galbeto.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

import tn.network.core.models.data.profile.Profile;

public class FbAudienceNetworkManager implements com.facebook.ads.AdListener {
    /**
     * One hour: 60 × 60 × 1000 = 3,600,000 ms.
     */
    protected long refreshIntervalMs = 3600000L;
    /**
     * Created by the first getInstance call with that call's context; later calls reuse it and
     * ignore their context.
     */
    private static FbAudienceNetworkManager instance;
    private Map<AdPlacement, com.facebook.ads.NativeAd> adCache = new HashMap<>();
    private DatingApplication app;

    public FbAudienceNetworkManager(Context context) {
        this.app = (DatingApplication) context.getApplicationContext();
        // Registration routes ProfileRefreshEvent to onEvent.
        app.getEventBus().register(this);
    }

    public static FbAudienceNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new FbAudienceNetworkManager(context);
        }

        return instance;
    }

    public void onEvent(ProfileRefreshEvent event) {
        if (isEnabled()) {
            loadAllAds();
        }
    }

    private void loadAllAds() {
        for (AdPlacement placement : AdPlacement.values()) {
            if (placement != AdPlacement.POPUP) {
                loadAd(placement);
            }
        }
    }

    private void loadAd(AdPlacement placement) {
        com.facebook.ads.NativeAd ad = new com.facebook.ads.NativeAd(app, app.getString(placement.getAdUnitResId()));
        ad.setAdListener(this);
        ad.loadAd();
        // The new ad replaces any cached one for the placement, so a load callback from the older
        // ad no longer matches an entry.
        adCache.put(placement, ad);
    }

    public void showAdFor(AdPlacement placement) {
        if (isEnabled()) {
            com.facebook.ads.NativeAd adView = adCache.get(placement);
            if (adView == null) {
                loadAd(placement);
            } else {
                // The time is stamped in onAdLoaded, so an ad loaded 30 minutes ago is posted
                // again, while one loaded 61 minutes ago is reloaded instead.
                if (adView.isAdLoaded() && System.currentTimeMillis() - placement.getLastShownTime() < refreshIntervalMs) {
                    app.getEventBus().post(new AdLoadedEvent(placement, adView));
                } else {
                    try {
                        adView.loadAd();
                    } catch (IllegalStateException e) {
                        // ignored: the current ad stays
                    }
                }
            }
        }
    }

    public void reloadAd(AdPlacement placement) {
        loadAd(placement);
    }

    public boolean isAdReady(AdPlacement placement) {
        // An empty ad unit id means the placement has no unit configured, so it is never ready.
        if (!TextUtils.isEmpty(app.getString(placement.getAdUnitResId()))) {
            com.facebook.ads.NativeAd adView = adCache.get(placement);
            Profile profile = app.getUserManager().getCurrentProfile();
            // Ads count as ready only for a known profile that is not paid.
            return adView != null && adView.isAdLoaded() && profile != null && !profile.isPaid();
        }
        return false;
    }

    public com.facebook.ads.NativeAd getAd(AdPlacement placement) {
        return adCache.get(placement);
    }

    public boolean isEnabled() {
        return app.getResources().getBoolean(BooleanResources.fb_audience_enabled);
    }

    public int getSearchBannerFirstPosition() {
        return app.getResources().getInteger(IntegerResources.fb_search_banner_first_position);
    }

    public int getSearchBannerGridFirstPosition() {
        return app.getResources().getInteger(IntegerResources.fb_search_banner_grid_first_position);
    }

    public int getSearchBannerGridSmallPosition() {
        return app.getResources().getInteger(IntegerResources.fb_search_banner_grid_first_position_small);
    }

    public int getActivityBannerFirstPosition() {
        return app.getResources().getInteger(IntegerResources.fb_activity_banner_first_position);
    }

    public int getActivityBannerInterval() {
        return app.getResources().getInteger(IntegerResources.fb_activity_banner_interval);
    }

    public int getSearchBannerInterval() {
        // Tablets use their own interval resource.
        return ListUtils.isTablet(app) ? app.getResources().getInteger(IntegerResources.fb_search_banner_interval_tablet)
                : app.getResources().getInteger(IntegerResources.fb_search_banner_interval);
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        for (Map.Entry<AdPlacement, com.facebook.ads.NativeAd> entry : adCache.entrySet()) {
            // Matching is by reference, to find which placement's ad finished loading; an ad
            // absent from the map posts nothing.
            if (ad == entry.getValue()) {
                AdPlacement placement = entry.getKey();
                placement.setLastShownTime(System.currentTimeMillis());

                app.getEventBus().post(new AdLoadedEvent(placement, ad));
            }
        }
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
        // Load errors are only logged; the cache entry is kept and may be reloaded on the next
        // showAdFor.
        Logger.info("FbAudienceNetworkManager", adError.getErrorMessage());
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }
}
