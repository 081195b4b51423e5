/*
 * On a tap, enables the VManager, tells the fragment mediator that the action was clicked, then
 * closes the dialog view. The application comes from the view's context, which must belong to a
 * DatingApplication.
 */
package com.galbeto.sdk.ui.dialog;

import android.view.View;

import com.galbeto.sdk.DatingApplication;

class ActionClickListener implements View.OnClickListener {
    final ActionDialogView dialogView;

    ActionClickListener(ActionDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View v) {
        DatingApplication application = (DatingApplication) dialogView.getContext().getApplicationContext();
        application.getVManager().setEnabled(true);
        application.getFragmentMediator().onActionClicked();
        dialogView.close();
    }
}
