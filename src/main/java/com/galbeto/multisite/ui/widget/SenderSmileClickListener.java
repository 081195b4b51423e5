/*
 * Toggles the smile panel of a SenderSection. It builds the panel if it is missing for the current
 * keyboard mode, then hides the panel if it is visible with a positive height, and shows it
 * otherwise. In popup mode, opening first focuses the edit text; if no keyboard height is known
 * yet, it requests the keyboard and sets keyboardRequested instead of showing the panel.
 */
package com.galbeto.multisite.ui.widget;

import android.view.View;

class SenderSmileClickListener implements View.OnClickListener {

    final SenderSection senderSection;

    SenderSmileClickListener(SenderSection senderSection) {
        this.senderSection = senderSection;
    }

    @Override
    public void onClick(View v) {
        // && binds tighter than ||, so this reads as (hardware and no pager) or (no hardware and
        // no popup).
        if (senderSection.hasHardwareKeyboard && senderSection.stickerPager == null || !senderSection.hasHardwareKeyboard && senderSection.smilePopup == null) {
            senderSection.createSmilePanel();
        }

        if (senderSection.hasHardwareKeyboard) {
            // A visible pager with 0 height counts as hidden, so a click shows it again.
            if (senderSection.stickerPager.getVisibility() == View.VISIBLE && senderSection.stickerPager.getHeight() > 0) {
                senderSection.hideSmilePanel();
            } else {
                senderSection.showSmilePanel();
            }
        } else {
            if (senderSection.smilePopup.getContentView().getVisibility() == View.VISIBLE && senderSection.smilePopup.getHeight() > 0) {
                senderSection.hideSmilePanel();
            } else {
                senderSection.editText.requestFocus();
                if (senderSection.keyboardHeight > 0) {
                    senderSection.showSmilePanel();
                } else {
                    senderSection.keyboardRequested = true;
                    senderSection.application.getFragmentMediator().showKeyboard(senderSection.editText);
                }
            }

        }
    }
}
