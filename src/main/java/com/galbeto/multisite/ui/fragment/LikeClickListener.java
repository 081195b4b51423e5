/*
 * Opens the upgrade flow on a tap by posting an UpgradeEvent on the event bus of the owning
 * LikeOrNotActions' app. The tapped view is not used.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

import com.galbeto.sdk.events.actions.UpgradeEvent;

class LikeClickListener implements View.OnClickListener {
    final LikeOrNotActions owner;

    LikeClickListener(LikeOrNotActions owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.app.getEventBus().post(new UpgradeEvent());
    }
}
