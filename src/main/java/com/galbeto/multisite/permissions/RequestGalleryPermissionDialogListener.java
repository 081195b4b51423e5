package com.galbeto.multisite.permissions;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.galbeto.multisite.ui.dialog.DialogCallback;

/**
 * Asks the system for the gallery permissions once the user agreed to the explanation dialog.
 */
class RequestGalleryPermissionDialogListener implements DialogCallback {

    private final Activity activity;
    private final String[] permissions;

    RequestGalleryPermissionDialogListener(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onPositiveClick() {
        ActivityCompat.requestPermissions(activity, permissions, PermissionHelper.GALLERY_PERMISSION_REQUEST);
    }

    @Override
    public void onNegativeClick() {
    }
}
