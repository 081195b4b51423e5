/*
 * Hosts the favorites screen inside the drawer by inflating the favorites layout and placing one
 * child fragment, created by the navigator, into the favorites container under the tag
 * "FavoritesFragment". The title, menu name and analytics page are fixed values.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;

public class FavoritesContainerFragment extends BaseDrawerFragment {
    protected Fragment favoritesFragment;

    public FavoritesContainerFragment() {
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_favorites;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looking the child up by tag first stops a second copy being added when the fragment
        // manager has already restored it, for example after a configuration change.
        this.favoritesFragment = this.fragmentManager.findFragmentByTag("FavoritesFragment");
        if(this.favoritesFragment == null) {
            this.favoritesFragment = this.getNavigator().createFavoritesFragment();
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.replace(ViewIds.favorites_main_container, this.favoritesFragment, "FavoritesFragment").commit();
        }

    }

    @Override
    public String getTitle() {
        return this.getString(StringIds.navigation_favorites);
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.FRIENDS;
    }

    @Override
    public String getMenuName() {
        return "FAVORITES";
    }
}
