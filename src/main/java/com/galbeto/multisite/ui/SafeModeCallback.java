/*
 * Answers the safe-mode prompt from showSafeModeDialog: positive opens the safe-mode settings
 * screen, and negative posts PrivateChatClosedEvent on the app's event bus.
 */
package com.galbeto.multisite.ui;

import com.galbeto.multisite.ui.dialog.ActionListener;
import com.galbeto.sdk.events.PrivateChatClosedEvent;

class SafeModeCallback extends ActionListener {

    final DialogManager parent;

    SafeModeCallback(DialogManager parent) {
        this.parent = parent;
    }

    @Override
    public void onPositive() {
        parent.app.getFragmentMediator().showSafeModeSettings();
    }

    @Override
    public void onNegative() {
        parent.app.getEventBus().post(new PrivateChatClosedEvent());
    }
}
