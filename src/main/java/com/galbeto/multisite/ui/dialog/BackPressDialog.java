/*
 * Dialog window for UploadPhotoDialog whose back press runs the animated close while that dialog
 * shows, and otherwise takes the default back handling.
 */
package com.galbeto.multisite.ui.dialog;

import android.app.Dialog;
import android.content.Context;

class BackPressDialog extends Dialog {
    final UploadPhotoDialog dialog;

    BackPressDialog(UploadPhotoDialog dialog, Context context, int theme) {
        super(context, theme);
        this.dialog = dialog;
    }

    @Override
    public void onBackPressed() {
        if(dialog.isShowing()) {
            dialog.close(true);
        } else {
            super.onBackPressed();
        }
    }
}
