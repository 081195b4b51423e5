/*
 * Tap handler for the photo dialog's background and close button that runs the animated close
 * through close(true).
 */
package com.galbeto.multisite.ui.dialog;

import android.view.View;

class AddPhotoCloseClickListener implements View.OnClickListener {
    final UploadPhotoDialog dialog;

    AddPhotoCloseClickListener(UploadPhotoDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.close(true);
    }
}
