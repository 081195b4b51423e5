package com.galbeto.multisite.payment.checkout;

import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ui.dialog.ActionListener;
import com.galbeto.multisite.ui.dialog.AlertDialogFragment;
import com.galbeto.multisite.ui.dialog.DialogButton;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.model.payment.StartPaymentInfo;

/**
 * Lets the user choose how to pay: Google Play opens the in-app payment screen, card opens the web
 * payment.
 */
class ChoosePaymentMethodTask implements Runnable {

    final PaymentManager manager;
    final PaymentZone zone;
    final String userId;

    ChoosePaymentMethodTask(PaymentManager manager, PaymentZone zone, String userId) {
        this.manager = manager;
        this.zone = zone;
        this.userId = userId;
    }

    @Override
    public void run() {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setMessage(manager.app.getString(StringResourceIds.choose_your_payment_method));
        dialog.setButtons(DialogButton.NEGATIVE, DialogButton.POSITIVE);
        dialog.setPositiveText(manager.app.getString(StringResourceIds.google_play));
        dialog.setNegativeText(manager.app.getString(StringResourceIds.credit_card));
        dialog.setCallback(new MethodChosenListener(this));
        manager.app.getUiMediatorPrimary().showDialogFragment(dialog, "choose_payment_method");
    }

    static class MethodChosenListener extends ActionListener {
        final ChoosePaymentMethodTask task;

        MethodChosenListener(ChoosePaymentMethodTask task) {
            this.task = task;
        }

        @Override
        public void onPositive() {
            PaymentManager manager = task.manager;
            manager.startPaymentWebActivity(manager.buildPaymentData(null),
                    manager.createFragmentFactory(new StartPaymentInfo(task.zone, task.userId)));
        }

        @Override
        public void onNegative() {
            task.manager.mediator.startPayment(task.zone, task.userId);
        }
    }
}
