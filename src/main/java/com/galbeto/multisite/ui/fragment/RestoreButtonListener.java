/*
 * Handles the restore button: a non-empty email field passes its text to the network manager's
 * setScreenName, and anything else shows the email-only notice as a toast.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

import com.galbeto.multisite.StringResourceIds;

class RestoreButtonListener implements View.OnClickListener {

    final RestorePasswordFragment fragment;

    RestoreButtonListener(RestorePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Any character counts, so a single space passes this check; a missing field takes the
        // notice branch.
        if (fragment.emailField != null && fragment.emailField.length() > 0) {
            String email = fragment.emailField.getText().toString();
            fragment.getApp().getNetworkManager().setScreenName(email);
        } else {
            fragment.showMessage(StringResourceIds.notification_email_only);
        }
    }

}
