/*
 * Handles OK on the no-photos dialog: it marks that dialog as shown in preferences, then opens
 * photo upload.
 */
package com.galbeto.multisite.ui;

import com.galbeto.multisite.ui.dialog.ActionListener;

class MaintenanceCallback extends ActionListener {

    final DialogManager parent;

    MaintenanceCallback(DialogManager parent) {
        this.parent = parent;
    }

    @Override
    public void onPositive() {
        parent.app.getVManager().setFacebookNoPhotosDialogShown(true);
        parent.app.getFragmentMediator().showPhotoUpload(true);
    }
}
