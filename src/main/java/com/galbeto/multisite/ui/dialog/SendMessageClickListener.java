/*
 * Send button handler for the mutual-like dialog, choosing between sending the typed message and
 * redirecting to payment.
 */
package com.galbeto.multisite.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import com.galbeto.multisite.manager.MailCacheManager;
import com.galbeto.multisite.manager.UserManager;

class SendMessageClickListener implements View.OnClickListener {
    final MutualLikeDialog dialog;

    SendMessageClickListener(MutualLikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MailCacheManager manager = (MailCacheManager) dialog.app.getMailManager();
        UserManager userManager = dialog.app.getUserManager();
        // The payment wall applies only when messages to this user already exist, the own profile
        // is unpaid and the free_communication_split feature is off; all three must hold.
        if (manager.hasMessagesTo(dialog.userId) && !dialog.myProfile.isPaid() && !userManager.isFeatureEnabled("free_communication_split")) {
            dialog.openPaymentScreen();
            dialog.dismiss();
        } else {
            String message = dialog.messageEdit.getText().toString();
            // An empty field does nothing and keeps the dialog open.
            if (!TextUtils.isEmpty(message)) {
                dialog.sendMessage(message);
                dialog.dismiss();
            }
        }
    }
}
