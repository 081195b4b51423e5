/*
 * Button handler for the restore-password dialog, acting on its email field.
 */
package com.galbeto.multisite.ui.dialog;

import com.galbeto.sdk.events.OpenLoginEvent;

import tn.multisite.api.actions.RestorePasswordMsAction;

class RestorePasswordCallback extends ActionListener {
    final RestorePasswordDialog dialog;

    RestorePasswordCallback(RestorePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNegativeClick() {
        // Negative button: stores the email with the VManager and posts an event to open login.
        dialog.app.getVManager().setEmailOrPhone(dialog.email);
        dialog.app.getEventBus().post(new OpenLoginEvent());
    }

    @Override
    public void onPositiveClick() {
        // Positive button: moves the dialog's registration for restore-password results over to
        // registerServerAction, then passes the email to setScreenName.
        dialog.app.getNetworkManager().unregisterMsAction(dialog, RestorePasswordMsAction.class);
        dialog.app.getNetworkManager().registerServerAction(dialog, RestorePasswordMsAction.class);
        dialog.app.getNetworkManager().setScreenName(dialog.email);
    }
}
