package com.galbeto.multisite.payment.ui.fragments;

/**
 * Host of the payment screens, told when the purchase cannot go on.
 */
public interface FailedPaymentListener {

    /**
     * No membership is offered.
     */
    void onNoMembership();

    void onCloseClicked();

    void onRetryClicked();
}
