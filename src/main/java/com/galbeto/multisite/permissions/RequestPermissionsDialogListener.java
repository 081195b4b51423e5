package com.galbeto.multisite.permissions;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.galbeto.multisite.ui.dialog.DialogCallback;

/**
 * Asks the system for the permissions once the user agreed to the explanation dialog.
 */
class RequestPermissionsDialogListener implements DialogCallback {

    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;

    RequestPermissionsDialogListener(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    @Override
    public void onPositiveClick() {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public void onNegativeClick() {
    }
}
