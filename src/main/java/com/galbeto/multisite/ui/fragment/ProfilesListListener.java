package com.galbeto.multisite.ui.fragment;

import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.ListLoader;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

/**
 * Shows the favourites again whenever the list changes.
 */
class ProfilesListListener implements ListListener<List<Profile>> {
    final FavoritesListFragment fragment;

    ProfilesListListener(FavoritesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListChanged(ListLoader<List<Profile>> loader, List<Profile> data, List<Profile> added, List<Profile> removed) {
        fragment.setProfiles(data);
    }
}
