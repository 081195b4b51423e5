package com.galbeto.multisite.ui.widget;

import android.view.View;

/**
 * A tap on the input while the smile popup is open brings the keyboard back in its place.
 */
class SenderEditTextClickListener implements View.OnClickListener {

    final SenderSection senderSection;

    SenderEditTextClickListener(SenderSection senderSection) {
        this.senderSection = senderSection;
    }

    @Override
    public void onClick(View v) {
        if (senderSection.smileShown) {
            senderSection.hideSmilePanel();
        }
    }
}
