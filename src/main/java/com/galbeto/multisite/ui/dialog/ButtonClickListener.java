package com.galbeto.multisite.ui.dialog;

import android.view.View;

/**
 * Passes a button press of a MessageDialog on to it.
 */
class ButtonClickListener implements View.OnClickListener {

    final MessageDialog dialog;
    final DialogButton button;

    ButtonClickListener(MessageDialog dialog, DialogButton button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        dialog.onButtonClick(button);
    }
}
