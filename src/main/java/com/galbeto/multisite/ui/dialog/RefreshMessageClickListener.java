/*
 * Click listener that replaces the mutual-like message field with another random message from the
 * manager, keeping the current text when the manager returns null or empty.
 */
package com.galbeto.multisite.ui.dialog;

import android.text.TextUtils;
import android.view.View;

class RefreshMessageClickListener implements View.OnClickListener {
    final MutualLikeDialog dialog;

    RefreshMessageClickListener(MutualLikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String message = dialog.mutualLikeMessageManager.getRandomMessage();
        if (!TextUtils.isEmpty(message))
            dialog.messageEdit.setText(message);
    }
}
