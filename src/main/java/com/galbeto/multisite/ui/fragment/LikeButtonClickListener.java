/*
 * Handles the like button. It first calls setEnabled(false) on the shared actions object, then
 * records an analytics click and posts a LikeEvent on the application's event bus.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

import com.galbeto.sdk.events.actions.LikeEvent;
import com.galbeto.sdk.model.GATracking;

class LikeButtonClickListener implements View.OnClickListener {

    final LikeOrNotActions actions;

    LikeButtonClickListener(LikeOrNotActions actions)
    {
        this.actions = actions;
    }

    @Override public void onClick(View v)
    {
        actions.setEnabled(false);

        actions.app.getAnalyticsManager().trackEvent(GATracking.Category.BOTTOM_MENU_LIKE, GATracking.Action.CLICK, GATracking.Label.LIKE_BUTTON);
        actions.app.getEventBus().post(new LikeEvent());
    }
}
