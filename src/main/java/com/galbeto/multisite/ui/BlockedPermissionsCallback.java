package com.galbeto.multisite.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galbeto.multisite.ui.dialog.ActionListener;

/**
 * OK closes the dialog; the settings button opens the app's system settings, where blocked
 * permissions can be granted.
 */
class BlockedPermissionsCallback extends ActionListener {

    final DialogManager parent;

    BlockedPermissionsCallback(DialogManager parent) {
        this.parent = parent;
    }

    @Override
    public void onNegativeClick() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", parent.app.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parent.app.startActivity(intent);
    }
}
