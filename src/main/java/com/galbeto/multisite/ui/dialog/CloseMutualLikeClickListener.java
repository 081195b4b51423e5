/*
 * Click listener that closes the mutual-like dialog it was built with, whichever view was tapped.
 */
package com.galbeto.multisite.ui.dialog;

import android.view.View;

class CloseMutualLikeClickListener implements View.OnClickListener {
    final MutualLikeDialog dialog;

    CloseMutualLikeClickListener(MutualLikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
