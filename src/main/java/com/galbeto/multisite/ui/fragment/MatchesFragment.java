/*
 * Hosts two tabs in a ViewPager, a who-liked-me list at index 0 and a matches list at index 1,
 * with a counter on each tab and a banner shown only on the first tab. MatchesPagerAdapter asks
 * createTabFragment for each page, and each page's fragment is created once and cached. Match and
 * like events from the event bus post delayed counter updaters to a main-thread handler. Those
 * updaters read tabLayout, which onDestroyView nulls. Membership and chat-refresh events
 * re-evaluate the banner for the current page.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.events.LikeEvent;
import com.galbeto.multisite.events.MatchEvent;
import com.galbeto.multisite.ui.widget.banner.WhoLikedMeBanner;
import com.galbeto.multisite.ui.fragment.content.MatchesListFragment;
import com.galbeto.multisite.ui.fragment.content.WhoLikedMeFragment;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.events.MembershipChangedEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.ui.widget.CounterTabLayout;

public class MatchesFragment extends BaseDrawerFragment {

    /**
     * These indexes are switch cases in createTabFragment and updateBannerForTab. They must follow
     * the order of tabTitles.
     */
    protected final int likedYouTabIndex = 0;
    protected final int matchesTabIndex = 1;
    protected Fragment matchesFragment;
    /**
     * Package-private so that the counter updaters can reach it. It is null after onDestroyView,
     * which makes pending updates skip.
     */
    CounterTabLayout tabLayout;
    private ViewPager pager;
    private WhoLikedMeBanner banner;
    /**
     * Bound to the main looper, so the counter updaters touch the tab layout on the UI thread.
     */
    private Handler handler;
    private WhoLikedMeFragment likedYouFragment;
    private int[] tabTitles = new int[]{StringResourceIds.liked_you, StringResourceIds.matched};
    /**
     * Counter updates run 500 ms after the event that scheduled them.
     */
    private final int updateDelayMs = 500;
    private Runnable likedYouCountUpdater = new LikedYouCountUpdater(this);
    private Runnable matchesCountUpdater = new MatchesCountUpdater(this);
    private TabLayout.OnTabSelectedListener tabSelectedListener = new MatchesTabSelectedListener(this);

    @Override
    public String getTitle() {
        return getString(StringResourceIds.matches);
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.MATCHES_LIST;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before any event schedules an update.
        handler = new Handler(Looper.getMainLooper());
        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tabLayout = null;
        pager = null;
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_matches;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getEventBus().post(AnalyticsEvents.hideProgress());
    }

    private void scheduleLikedYouCountUpdate() {
        // Each event posts another run of the same updater; earlier pending runs are not removed.
        handler.postDelayed(likedYouCountUpdater, updateDelayMs);
    }

    private void scheduleMatchesCountUpdate() {
        handler.postDelayed(matchesCountUpdater, updateDelayMs);
    }

    public void onEvent(MatchEvent event) {
        // A match event schedules MatchesCountUpdater.
        scheduleMatchesCountUpdate();
    }

    public void onEvent(LikeEvent event) {
        // A like event schedules LikedYouCountUpdater.
        scheduleLikedYouCountUpdate();
    }

    private void setupViews() {
        setupTabs();
    }

    private void setupTabs() {
        pager = (ViewPager) getView().findViewById(ViewIds.pager);
        // The adapter is set before setupWithViewPager, so the tabs are built from its page
        // titles.
        pager.setAdapter(new MatchesPagerAdapter(this, getChildFragmentManager()));
        tabLayout = (CounterTabLayout) getView().findViewById(ViewIds.indicator);
        tabLayout.setupWithViewPager(pager);
        tabLayout.addTabSelectedListener(tabSelectedListener, pager);
        banner = (WhoLikedMeBanner) getView().findViewById(ViewIds.banner);
        // The banner is refreshed once when the tabs are built.
        banner.refresh();
    }

    protected Fragment createTabFragment(int position) {
        Fragment fragment = null;
        // Returns null for any position other than 0 or 1. getCount is the length of tabTitles
        // (2), so only those two positions are asked for.
        switch (position) {
            case likedYouTabIndex:
                fragment = getLikedYouFragment();
                break;
            case matchesTabIndex:
                fragment = getMatchesFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    private Fragment getLikedYouFragment() {
        if (likedYouFragment == null) {
            likedYouFragment = createLikedYouFragment();
            // The empty arguments bundle is attached only when the fragment is first created.
            likedYouFragment.setArguments(new Bundle());
        }
        return likedYouFragment;
    }

    protected WhoLikedMeFragment createLikedYouFragment() {
        return new WhoLikedMeFragment();
    }

    /**
     * Cached after first creation. Subclasses can supply a different list through
     * createMatchesListFragment.
     */
    protected Fragment getMatchesFragment() {
        if (matchesFragment == null) {
            matchesFragment = createMatchesListFragment();
        }
        return matchesFragment;
    }

    protected Fragment createMatchesListFragment() {
        return new MatchesListFragment();
    }

    protected int[] getTabTitles() {
        return tabTitles;
    }

    public void onEvent(MembershipChangedEvent event) {
        // Uses pager, so this relies on the view still being present.
        updateBannerForTab(pager.getCurrentItem());
    }

    final void updateBannerForTab(int position) {
        // The banner appears only on the liked-you tab, and only when it reports that it should;
        // every other tab hides it.
        switch (position) {
            case likedYouTabIndex:
                if (banner.shouldShow()) {
                    banner.show();
                } else {
                    banner.hide();
                }
                break;
            default:
                banner.hide();
        }
    }

    public void onEvent(ChatRefreshEvent event) {
        updateBannerForTab(pager.getCurrentItem());
    }

    @Override
    public String getMenuName() {
        return "MATCHES";
    }
}
