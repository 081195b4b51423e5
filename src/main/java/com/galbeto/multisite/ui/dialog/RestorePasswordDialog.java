/*
 * Two-button dialog saying the email is already registered and offering login or a password
 * restore. The restore result arrives in onMsServerAction, which shows a toast and dismisses on
 * success.
 */
package com.galbeto.multisite.ui.dialog;

import android.os.Bundle;
import android.widget.Toast;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.StyleIds;
import com.galbeto.sdk.StringIds;

import tn.multisite.api.actions.RestorePasswordMsAction;

public class RestorePasswordDialog extends TwoButtonDialog {

    DatingApplicationMS app;

    String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, StyleIds.DialogNoTitle);
        super.onCreate(savedInstanceState);
        // email comes from the arguments, and both buttons of RestorePasswordCallback act on it.
        email = getArguments().getString("email");
        setPositiveButtonText(getString(StringIds.dialog_restore_password_button));
        setNegativeButtonText(getString(StringIds.dialog_login_button));
        setButtons(DialogButton.NEGATIVE, DialogButton.POSITIVE);
        setMessage((CharSequence) getString(StringIds.dialog_message_mail_already_registered));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (DatingApplicationMS) getActivity().getApplication();
        // The callback reads app, so it is attached only after app is assigned.
        setActionListener(new RestorePasswordCallback(this));
    }

    public void onMsServerAction(RestorePasswordMsAction action) {
        // Unregisters from further restore-password results before handling this one, whether it
        // succeeded or not.
        app.getNetworkManager().unregisterMsAction(this, RestorePasswordMsAction.class);
        if (action.isSuccess()) {
            String data = action.getResponse().getData();
            String msg;
            // The server data names the channel: "email" and "mobile" map to localized sent
            // notices, and any other string is shown as-is; for example "mobile" shows the
            // SMS-sent notice.
            switch (data) {
                case "email":
                    msg = app.getString(StringResourceIds.notification_restore_password_email_sent);
                    break;
                case "mobile":
                    msg = app.getString(StringResourceIds.notification_restore_password_sms_sent);
                    break;
                default:
                    msg = data;
            }
            Toast.makeText(app, msg, Toast.LENGTH_LONG).show();
            dismiss();
        } else {
            // On failure the dialog stays open, so the user can try again.
            Toast.makeText(getActivity(), StringIds.error_occurred_try_again, Toast.LENGTH_LONG).show();
        }
    }

}
