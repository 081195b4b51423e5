/*
 * Click listener that opens the profile held by the mutual-like dialog through the fragment
 * mediator, then dismisses that dialog.
 */
package com.galbeto.multisite.ui.dialog;

import android.view.View;

class GoToProfileClickListener implements View.OnClickListener {
    final MutualLikeDialog dialog;

    GoToProfileClickListener(MutualLikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.app.getFragmentMediator().showUserProfile(dialog.profile);
        dialog.dismiss();
    }
}
