package com.galbeto.multisite.ui.fragment.settings;

import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.ListLoader;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

/**
 * Shows the black list again whenever it changes.
 */
class BlackListUpdateListener implements ListListener<List<Profile>> {
    final BlackListFragment fragment;

    BlackListUpdateListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListChanged(ListLoader<List<Profile>> loader, List<Profile> data, List<Profile> added, List<Profile> removed) {
        fragment.setProfiles(data);
    }
}
