/*
 * Handles the dialog's save button: a name of valid length is logged as an analytics click and
 * handed to the dialog to save; any other length only shows an error toast.
 */
package com.galbeto.multisite.ui.dialog;

import android.view.View;

import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.model.GATracking;

class SaveClickListener implements View.OnClickListener {

    final ScreenNameDialog dialog;

    SaveClickListener(ScreenNameDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override public void onClick(View v)
    {
        final String name = dialog.getNameInput();
        // The length rule is only checked here, so a short name such as "ab" can still enable the
        // button and then gets the toast.
        if (dialog.isValidLength(name)) {
            dialog.app.getAnalyticsManager().trackEvent(GATracking.Category.SETTINGS_SCREENNAME,
                                        GATracking.Action.CLICK, GATracking.Label.OK);
            dialog.saveName(name);
        } else {
            dialog.showToast(dialog.getString(StringIds.wrong_screenname_length));
        }
    }
}
