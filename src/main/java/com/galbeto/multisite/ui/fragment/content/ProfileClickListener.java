package com.galbeto.multisite.ui.fragment.content;

import android.view.View;

import tn.network.core.models.data.profile.Profile;

/**
 * A tapped user of the room's user list opens that user's profile.
 */
class ProfileClickListener implements View.OnClickListener {

    final CommunicationsUserListFragment fragment;

    ProfileClickListener(CommunicationsUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getNavigator().showProfile((Profile) v.getTag());
    }
}
