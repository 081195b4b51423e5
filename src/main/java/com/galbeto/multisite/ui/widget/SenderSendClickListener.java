package com.galbeto.multisite.ui.widget;

import android.view.View;

/**
 * The send button hands the typed text to the draft's owner.
 */
class SenderSendClickListener implements View.OnClickListener {

    final SenderSection senderSection;

    SenderSendClickListener(SenderSection senderSection) {
        this.senderSection = senderSection;
    }

    @Override
    public void onClick(View v) {
        senderSection.sendText();
    }
}
