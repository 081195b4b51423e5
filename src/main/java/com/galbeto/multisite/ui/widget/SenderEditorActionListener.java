package com.galbeto.multisite.ui.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's send action sends the typed text as the send button does.
 */
class SenderEditorActionListener implements TextView.OnEditorActionListener {

    final SenderSection senderSection;

    SenderEditorActionListener(SenderSection senderSection) {
        this.senderSection = senderSection;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            senderSection.sendText();
            return true;
        }
        return false;
    }
}
