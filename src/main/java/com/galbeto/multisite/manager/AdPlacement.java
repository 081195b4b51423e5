package com.galbeto.multisite.manager;

import com.galbeto.multisite.StringResourceIds;

/**
 * The places an Audience Network ad can show in, each with the string resource of its placement
 * id. The time of the placement's last loaded ad is kept on the constant.
 */
public enum AdPlacement {
    ACTIVITY(StringResourceIds.fb_audience_placement_activity),
    FAVORITES_GRID(StringResourceIds.fb_audience_placement_favorites_grid),
    MENU(StringResourceIds.fb_audience_placement_menu),
    POPUP(StringResourceIds.fb_audience_placement_popup),
    SEARCH_GRID(StringResourceIds.fb_audience_placement_search_grid),
    SEARCH_GRID_SMALL(StringResourceIds.fb_audience_placement_search_grid_small),
    SEARCH_LIST(StringResourceIds.fb_audience_placement_search_list);

    private final int adUnitResId;
    private long lastShownTime;

    AdPlacement(int adUnitResId) {
        this.adUnitResId = adUnitResId;
    }

    public int getAdUnitResId() {
        return adUnitResId;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public void setLastShownTime(long lastShownTime) {
        this.lastShownTime = lastShownTime;
    }
}
