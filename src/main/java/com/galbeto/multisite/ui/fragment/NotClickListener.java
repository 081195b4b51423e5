/*
 * Handles the like-or-not screen's profile button. Each tap first records a user-profile click in
 * analytics and then posts a ProfileClickedEvent on the app event bus, in that order.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

import com.galbeto.sdk.events.actions.ProfileClickedEvent;
import com.galbeto.sdk.model.GATracking;

class NotClickListener implements View.OnClickListener {
    final LikeOrNotActions owner;

    NotClickListener(LikeOrNotActions owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.app.getAnalyticsManager().trackEvent(GATracking.Category.USER_PROFILE, GATracking.Action.CLICK, GATracking.Label.LIKE_OR_NOT_PROFILE_BUTTON);
        this.owner.app.getEventBus().post(new ProfileClickedEvent());
    }
}
