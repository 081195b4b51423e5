/*
 * Posted by UploadPhotoDialog.expand to dismiss that dialog, allowing state loss, once the close
 * animation's duration has passed.
 */
package com.galbeto.multisite.ui.dialog;

class DismissRunnable implements Runnable {
    final UploadPhotoDialog dialog;

    DismissRunnable(UploadPhotoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismissAllowingStateLoss();
    }
}
