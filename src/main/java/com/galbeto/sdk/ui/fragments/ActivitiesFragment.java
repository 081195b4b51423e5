/*
 * Hosts a list fragment inside a child container and, when a remarketing banner is available for
 * the SEARCH slot, shows it above the list. setupContent runs from onViewCreated, after the view
 * exists, and reuses the child found under the tag or asks the navigator for a new one. When the
 * screen is not nested inside another drawer fragment, it also sets up its own toolbar with a
 * title and back arrow. onDestroyView drops the banner and toolbar references, so a banner that
 * loads later is ignored and the next view looks its toolbar up again.
 */
package com.galbeto.sdk.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.galbeto.sdk.DrawableIds;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.model.GATracking.Pages;
import com.galbeto.sdk.remarketing.BannerContainer;
import com.galbeto.sdk.remarketing.BannerImageView;
import com.galbeto.sdk.remarketing.BannerLoader;
import com.galbeto.sdk.remarketing.RemarketingManager;

import tn.network.core.models.data.RemarketingBanner;

public class ActivitiesFragment extends BaseDrawerFragment implements BannerContainer {
    protected Fragment listFragment;
    protected BannerImageView banner;
    private Toolbar toolbar;
    /**
     * Tag of the child list fragment; getListFragment looks it up first, so a child restored by
     * the child fragment manager is reused instead of a second one being created.
     */
    private final String tag = "ActivitiesFragment";

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_activities;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupContent();
        setHasOptionsMenu(true);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        banner = null;
        toolbar = null;
    }

    protected void setupContent() {
        // Replace keeps exactly one list fragment in the container under the tag, whether it was
        // found or newly created.
        fragmentManager.beginTransaction()
                .replace(ViewIds.activities_list_container, getListFragment(), tag)
                .commit();
        // Only a top-level screen styles the toolbar; when nested in another BaseDrawerFragment,
        // the toolbar is left untouched.
        if (hasNoDrawerParent()) {
            toolbar = (Toolbar) getView().findViewById(ViewIds.profile_toolbar);
            toolbar.setTitle(getTitle());
            toolbar.setNavigationIcon(DrawableIds.ic_action_bar_arrow_normal);
        }
        RemarketingManager remarketing = getApp().getRemarketingManager();
        // When no banner is available, the banner field stays null and showBanner does nothing.
        if (remarketing.isBannerAvailable(BannerLoader.SEARCH)) {
            // The view is looked up before loadBanner is called, so it is already set if
            // showBanner comes back right away.
            banner = (BannerImageView) getView().findViewById(ViewIds.remarketing_banner);
            remarketing.loadBanner(this, BannerLoader.SEARCH);
        }
    }

    protected Fragment getListFragment() {
        listFragment = fragmentManager.findFragmentByTag(tag);
        if (listFragment == null) {
            listFragment = createListFragment();
        }
        return listFragment;
    }

    protected Fragment createListFragment() {
        return getNavigator().getRootFragment();
    }

    @Override
    public String getTitle() {
        return getString(StringIds.navigation_notification_center);
    }

    @Override
    protected Pages getTrackingPage() {
        return Pages.ACTIVITIES_ALL;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public Toolbar getToolbar() {
        // The lookup is lazy and needs a live view, so this must not be called after
        // onDestroyView; that method resets the field so a new view is looked up again.
        if (toolbar == null) {
            toolbar = (Toolbar) getView().findViewById(ViewIds.profile_toolbar);
        }
        return toolbar;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        // The toolbar's home arrow is handled as a back press on the activity.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public String getMenuName() {
        return "ACTIVITIES";
    }

    @Override
    public void showBanner(RemarketingBanner b) {
        if (banner != null) {
            banner.showBanner(b);
        }
    }

}
