/*
 * Click handler for a match row: it looks up the match's profile by id in the user manager, opens
 * it through the fragment mediator, and then marks the item as read.
 */
package com.galbeto.multisite.ui.widget;

import android.view.View;

import tn.network.core.models.data.profile.Profile;

class MatchesListItemClickListener implements View.OnClickListener {

    final MatchesListItem item;

    MatchesListItemClickListener(MatchesListItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Profile profile = item.app.getUserManager().findProfile(item.match.getId());
        item.app.getFragmentMediator().showUserProfile(profile);
        item.markRead();
    }
}
