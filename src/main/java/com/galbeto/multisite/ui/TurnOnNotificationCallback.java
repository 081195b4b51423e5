package com.galbeto.multisite.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galbeto.multisite.ui.dialog.ActionListener;
import com.galbeto.multisite.ui.dialog.AlertDialogFragment;

/**
 * Positive opens the app's system settings, where notifications can be turned on; negative only
 * closes the dialog.
 */
class TurnOnNotificationCallback extends ActionListener {

    final DialogManager parent;
    final AlertDialogFragment dialog;

    TurnOnNotificationCallback(DialogManager parent, AlertDialogFragment dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onPositiveClick() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", parent.app.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parent.app.startActivity(intent);
    }
}
