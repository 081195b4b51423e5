package com.galbeto.multisite.ui;

import com.galbeto.sdk.ui.dialog.WomensDialog;

/**
 * The women's dialog offers free membership for a photo: upload opens photo upload, skip leaves it.
 */
class WomensDialogListener implements WomensDialog.Listener {

    final DialogManager parent;

    WomensDialogListener(DialogManager parent) {
        this.parent = parent;
    }

    @Override
    public void onUploadClick() {
        parent.app.getFragmentMediator().showPhotoUpload(true);
    }

    @Override
    public void onSkipClick() {
    }
}
