/*
 * Closes the screen-name dialog from its cancel button: it posts a hide-progress event, hides the
 * soft keyboard, then dismisses the dialog.
 */
package com.galbeto.multisite.ui.dialog;

import android.view.View;

import com.galbeto.sdk.events.AnalyticsEvents;

class CancelClickListener implements View.OnClickListener {

    final ScreenNameDialog dialog;

    CancelClickListener(ScreenNameDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override public void onClick(View v)
    {
        dialog.app.getEventBus().post(AnalyticsEvents.hideProgress());
        dialog.hideKeyboard();
        dialog.dismiss();
    }
}
