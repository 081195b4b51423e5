/*
 * Manages remarketing banners as a single instance. It fetches a targeting link, builds a per-zone
 * banner URL from it, requests banners through the network manager and displays one picked at
 * random from each successful response. requestBanner clears the shared bannersLoaded flag, the
 * server callback sets it, and a three-second BannerEventTask reads it to report a timeout. A
 * failure sets suppressed, which blocks canShowBanner until shouldShowMenuBanner meets a login
 * index that is not a multiple of three.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.R;
import com.galbeto.sdk.events.BannerClosedEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.remarketing.BannerContainer;
import com.galbeto.sdk.remarketing.BannerLoader;
import com.galbeto.sdk.remarketing.RemarketingManager;
import com.galbeto.sdk.ui.dialog.RemarketingBannerDialog;
import com.galbeto.sdk.util.DensityUtils;
import com.galbeto.sdk.util.Logger;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import tn.multisite.api.actions.GetBannerTargetingParamsMsAction;
import tn.multisite.api.actions.RequestRmBannerMsAction;
import tn.multisite.api.data.LinkMs;
import tn.multisite.api.data.RemarketingBannerMs;
import tn.network.core.models.data.BannerRaw;
import tn.network.core.models.data.RemarketingBanner;

public class RemarketingBannerManager extends RemarketingManager {

    private final static String TAG = RemarketingBannerManager.class.getSimpleName();
    protected DatingApplicationMS app;
    protected RemarketingBanner logoutBanner;
    protected Random random = new Random();
    /**
     * Holds the last successful banner list per zone string. Lists are replaced on each success
     * and never removed here, so hasBanners stays true once a zone has loaded.
     */
    private Map<String, List<RemarketingBannerMs>> bannersByZone = new HashMap<String, List<RemarketingBannerMs>>();
    /**
     * Null until a GetBannerTargetingParamsMsAction succeeds with data. While it is null,
     * buildBannerUrl yields an empty link and no banner is requested.
     */
    private String targetingLink;
    private EnumMap<BannerLoader, ZoneConfig> zoneHolders = new EnumMap<BannerLoader, ZoneConfig>(BannerLoader.class);
    protected List<BannerLoader> enabledZones = new ArrayList<BannerLoader>();
    /**
     * Package-visible so BannerEventTask can read it. One flag is shared by all zones, so it
     * reflects the latest request or response in any zone.
     */
    boolean bannersLoaded;
    protected boolean suppressed;

    private static RemarketingBannerManager instance;

    /**
     * Menu banners are eligible only on login indexes that are multiples of this value (0, 3, 6,
     * ...).
     */
    private final int showThreshold = 3;
    private final int frequencyCap = 15;
    /**
     * Thirty minutes: 1000 * 60 * 30 = 1,800,000 ms.
     */
    private final long cooldownMillis = 1000 * 60 * 30;


    /**
     * Registration with the event bus and the network manager happens once here, so the single
     * instance receives ProfileRefreshEvent and the server action callbacks. Only these four zones
     * get a ZoneConfig; any other BannerLoader maps to null and produces no request.
     */
    private RemarketingBannerManager(Context context) {
        this.app = (DatingApplicationMS) context.getApplicationContext();
        addZones(enabledZones);
        this.app.getEventBus().register(this);
        String siteName = context.getString(R.string.zone_name);
        zoneHolders.put(BannerLoader.MENU, new ZoneConfig(this, context.getString(R.string.menu_zone), siteName));
        zoneHolders.put(BannerLoader.SEARCH, new ZoneConfig(this, context.getString(R.string.search_zone), siteName));
        zoneHolders.put(BannerLoader.LIKE_OR_NOT, new ZoneConfig(this, context.getString(R.string.lon_zone), siteName));
        zoneHolders.put(BannerLoader.LOGOUT, new ZoneConfig(this, context.getString(R.string.logout_zone), siteName));
        app.getNetworkManager().register(this);
    }

    /**
     * Creates the instance from the application context on the first call; later calls ignore
     * their context argument.
     */
    public static RemarketingBannerManager getInstance(Context context) {
        if (instance == null) {
            instance = new RemarketingBannerManager(context);
        }
        return instance;
    }


    private void addZones(List<BannerLoader> zones){
        zones.add(BannerLoader.SEARCH);
        zones.add(BannerLoader.LIKE_OR_NOT);
        zones.add(BannerLoader.LOGOUT);
        zones.add(BannerLoader.MENU);
    }

    /**
     * Keeps the previous link when the action fails or carries no data.
     */
    public void onMsServerAction(GetBannerTargetingParamsMsAction action) {
        if (action.isSuccess()) {
            LinkMs data = action.getResponse().getData();
            if (data != null) {
                this.targetingLink = data.getLink();
            }
        }
    }

    public void refreshTargeting() {
        app.getNetworkManager().loadBannerTargetingParams();
    }

    public void onEvent(ProfileRefreshEvent event) {
        refreshTargeting();
    }

    /**
     * Example: targetingLink "T", site name "s" and zone id "z" give "T&n=s&zone_id=z". A missing
     * link starts a reload and returns empty, so the caller skips this request instead of waiting
     * for the reload.
     */
    private String buildBannerUrl(ZoneConfig zone) {
        String link = "";
        if (zone == null) {
            link = "";
        } else if (targetingLink == null) {
            refreshTargeting();
        } else {
            StringBuilder builder = new StringBuilder(targetingLink);
            builder.append("&n=").append(zone.siteName).append("&zone_id=")
                    .append(zone.zoneId);
            link = builder.toString();
        }
        return link;
    }

    @Override
    public void requestBanner(BannerContainer bannerContainer, BannerLoader zone) {
        // Cleared before the request so the timeout task sees false until a response with banners
        // arrives.
        bannersLoaded = false;
        String link = buildBannerUrl(zoneHolders.get(zone));
        if (!TextUtils.isEmpty(link)) {
            // The timeout Handler below binds to the calling thread's looper, so this must be
            // called from a thread that has one, such as the main thread.
            app.getNetworkManager().requestRemarketingBanner(zone.getZone(), link, bannerContainer);
            // Reports the banner as closed if none has arrived within three seconds
            new Handler().postDelayed(new BannerEventTask(this, zone), 3000);
        }
    }

    public void onMsServerAction(RequestRmBannerMsAction action) {
        if (action.getResponse() != null) {
            if (action.isSuccess() && action.getResponse().getData() != null
                    && action.getResponse().getData().getBannersList() != null
                    && !action.getResponse().getData().getBannersList().isEmpty()) {
                // Stored before getBannerParams runs, which reads this list back, so that call
                // always sees a present, non-empty entry.
                bannersByZone.put(action.getZone(), action.getResponse().getData().getBannersList());
                RemarketingBannerMs.BannerParams bannerParams = getBannerParams(action.getZone());
                // Bound to the main looper so BannerDisplayTask runs on the main thread, whichever
                // thread delivers this callback.
                Handler handler = new Handler(app.getMainLooper());
                BannerContainer bannerContainer = (BannerContainer) action.getBannerContainer();
                RemarketingBanner remarketingBanner = new RemarketingBanner();
                BannerRaw bannerRaw = new BannerRaw();
                bannerRaw.setImageUrl(bannerParams.getImageLink());
                bannerRaw.setUrl(bannerParams.getClickLink());
                remarketingBanner.setRaw(bannerRaw);
                // The logout banner is only stored in logoutBanner, not displayed here; other
                // zones are posted for display in their container.
                if (BannerLoader.LOGOUT.getZone().equals(action.getZone())) {
                    this.logoutBanner = remarketingBanner;
                } else {
                    handler.post(new BannerDisplayTask(this, bannerContainer, remarketingBanner));
                }
                bannersLoaded = true;
            }
        }

        // False here means no response with banners has arrived since the last requestBanner.
        // Suppression then blocks canShowBanner until shouldShowMenuBanner clears it.
        if (!bannersLoaded) {
            suppressed = true;
            handleBannerFailure(action);
        }
    }

    private RemarketingBannerMs.BannerParams getBannerParams(String zone) {
        // Picks uniformly at random: with four banners, nextInt(4) returns 0 to 3.
        int index = random.nextInt(bannersByZone.get(zone).size());
        return bannersByZone.get(zone).get(index).getParameters();
    }

    @Override
    public boolean hasBanners(BannerLoader zone) {
        return bannersByZone.containsKey(zone.getZone());
    }

    /**
     * Posts a BannerClosedEvent without a zone, then dismisses the container when it is a dialog
     * fragment.
     */
    private void handleBannerFailure(RequestRmBannerMsAction action) {
        app.getEventBus().post(new BannerClosedEvent());
        if (action.getBannerContainer() instanceof DialogFragment) {
            RemarketingBannerDialog dialog = (RemarketingBannerDialog) action.getBannerContainer();
            dialog.dismiss();
        }
    }

    @Override
    public boolean canShowBanner(BannerLoader zone) {
        // All three conditions must hold: the cooldown has passed, the zone is in enabledZones,
        // and no failure has set suppression.
        return isCooldownElapsed() && enabledZones.contains(zone) && !suppressed;
    }

    @Override
    public int getFrequencyCap() {
        return frequencyCap;
    }

    private boolean isCooldownElapsed() {
        long lastTime = app.getVManager().getLastBannerShowTime();
        long currentTime = System.currentTimeMillis();
        // The comparison is strictly greater, so exactly 1,800,000 ms after the last show still
        // returns false.
        return (currentTime - lastTime) > cooldownMillis;
    }

    @Override
    public void openLink(String link) {
        Intent viewBanner = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Required because the activity is started from the application context rather than from
        // an activity.
        viewBanner.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no activity can handle the URI, the link is only logged, not opened.
        if (DensityUtils.canHandleIntent(app, viewBanner)) {
            app.startActivity(viewBanner);
        } else {
            Logger.d(TAG, "No activity found");
        }
    }

    @Override
    public boolean shouldShowMenuBanner() {
        // Example: login index 6 gives 6 % 3 == 0, so it is eligible. Index 7 is not eligible, and
        // it also clears suppression so a later eligible login can show a banner again.
        boolean eligible = app.getVManager().getLoginIndex() % showThreshold == 0;
        if (!eligible) {
            suppressed = false;
        }
        return eligible && canShowBanner(BannerLoader.MENU);
    }
}
