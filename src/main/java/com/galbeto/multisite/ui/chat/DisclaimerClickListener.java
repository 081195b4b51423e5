package com.galbeto.multisite.ui.chat;

import android.view.View;

/**
 * Takes the taps on the disclaimer button, so the button gets the whole press: the pager's
 * PhotoDisclaimerHelper shows the disclaimer while the button is held.
 */
class DisclaimerClickListener implements View.OnClickListener {
    final ActiveChatPhotosFragment photos;

    DisclaimerClickListener(ActiveChatPhotosFragment photos) {
        this.photos = photos;
    }

    @Override
    public void onClick(View v) {
    }
}
