package com.galbeto.multisite.ui.widget;

import android.view.ViewTreeObserver;

/**
 * Follows the soft keyboard: once a requested keyboard is up, the smile popup takes its height
 * and shows; a changed keyboard height rebuilds the popup.
 */
class SenderGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SenderSection senderSection;

    SenderGlobalLayoutListener(SenderSection senderSection) {
        this.senderSection = senderSection;
    }

    @Override
    public void onGlobalLayout() {
        if (senderSection.hasHardwareKeyboard) {
            return;
        }
        int height = senderSection.computeKeyboardHeight();
        if (height > 0 && height != senderSection.lastKeyboardHeight) {
            senderSection.dismissSmilePopup();
            senderSection.createSmilePanel();
        }
        if (senderSection.keyboardRequested && height > 0) {
            senderSection.keyboardRequested = false;
            senderSection.showSmilePanel();
        }
    }
}
