package com.galbeto.multisite.ui.widget;

import com.galbeto.sdk.ui.widget.emojismile.BackPressListener;

/**
 * Back pressed in the input closes the smile panel first.
 */
class SenderEditTextListener implements BackPressListener {

    final SenderSection senderSection;

    SenderEditTextListener(SenderSection senderSection) {
        this.senderSection = senderSection;
    }

    @Override
    public void onBackPressed() {
        if (senderSection.smileShown) {
            senderSection.hideSmilePanel();
        }
    }
}
