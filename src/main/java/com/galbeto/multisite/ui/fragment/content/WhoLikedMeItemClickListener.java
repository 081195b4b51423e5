/*
 * Handles a tap on a who-liked-me row. A paid current user gets the liker's profile shown and the
 * row marked read; an unpaid one is sent to the payment zone for that user id.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.view.View;
import android.widget.AdapterView;

import tn.network.core.models.data.WhoLikedMeUser;
import tn.network.core.models.data.profile.Profile;

class WhoLikedMeItemClickListener implements AdapterView.OnItemClickListener {

    final WhoLikedMeFragment owner;

    WhoLikedMeItemClickListener(WhoLikedMeFragment that) {
        owner = that;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the adapter to hold WhoLikedMeUser items; the tapped position is used
        // as is, with no mapping.
        final WhoLikedMeUser user = (WhoLikedMeUser) owner.likesAdapter.getItem(position);
        if(owner.getDatingApp().getUserManager().getCurrentUser().isPaid()) {
            final Profile profile = owner.getDatingApp().getUserManager().findProfile(user.getId());
            owner.getMediator().showProfile(profile);
            owner.markUserRead(user);
        } else {
            owner.openPaymentZoneForType(user.getId());
        }
    }
}
