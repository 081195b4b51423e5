/*
 * Handles a tap on the like-or-not profile button. It first records an analytics click event in
 * the user profile category, then posts a ProfileClickedEvent on the event bus. It reaches both
 * through the application held by the LikeOrNotCardActions it wraps.
 */
package com.galbeto.sdk.module.likebook.view;

import android.view.View;

import com.galbeto.sdk.events.profile.ProfileClickedEvent;
import com.galbeto.sdk.model.GATracking.Action;
import com.galbeto.sdk.model.GATracking.Category;
import com.galbeto.sdk.model.GATracking.Label;

class ProfileButtonClickListener implements View.OnClickListener {

    final LikeOrNotCardActions actions;

    ProfileButtonClickListener(LikeOrNotCardActions controller) {
        this.actions = controller;
    }

    @Override
    public void onClick(View v) {
        actions.application.getAnalyticsManager().trackEvent(GATracking.Category.USER_PROFILE, GATracking.Action.CLICK,
                GATracking.Label.LIKE_OR_NOT_PROFILE_BUTTON);
        actions.application.getEventBus().post(new ProfileClickedEvent());
    }

}
