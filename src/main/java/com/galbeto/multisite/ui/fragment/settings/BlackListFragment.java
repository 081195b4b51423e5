/*
 * Shows the user's blocked profiles in the favorites list layout. The list is filled from the user
 * manager's blocked-user list once the activity exists. A listener stays registered with the user
 * manager until onDestroy removes it.
 */
package com.galbeto.multisite.ui.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ui.fragment.FavoritesListFragment;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.util.ListListener;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

public class BlackListFragment extends FavoritesListFragment {

    /**
     * One listener instance is kept in a field so the same object given to addBlockedListener can
     * later be handed to removeBlockedListener.
     */
    private ListListener<List<Profile>> listener = new BlackListUpdateListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_black_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first contents come straight from the user manager, and later changes arrive through
        // the listener added on the next line.
        setProfiles(getDatingApp().getUserManager().getBlockedUsers());
        getDatingApp().getUserManager().addBlockedListener(listener);
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.SETTINGS_MY_BLACKLIST;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal pairs with the addListener call in onActivityCreated, so the user manager
        // keeps no reference to this fragment after it is destroyed.
        getDatingApp().getUserManager().removeBlockedListener(listener);
    }

}
