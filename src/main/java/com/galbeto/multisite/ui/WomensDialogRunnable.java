package com.galbeto.multisite.ui;

import com.galbeto.sdk.ui.dialog.WomensDialog;

/**
 * Shows the scheduled women's dialog when its delay has passed.
 */
class WomensDialogRunnable implements Runnable {

    final DialogManager parent;
    final WomensDialog dialog;

    WomensDialogRunnable(DialogManager parent, WomensDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        parent.showDialogFragment(dialog, WomensDialog.class.getSimpleName());
    }
}
