package com.galbeto.sdk.manager;

import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.payment.PaymentZone;

/**
 * Opens the payment screens and tracks where they were opened from. The other names callers use
 * for opening a payment and tracking its label are answered here from the app's methods.
 */
public abstract class PaymentManager {

    public abstract void buyVipConnect();

    public abstract void startPaymentForZone(PaymentZone zone);

    public abstract void startPayment(PaymentZone zone, String userId);

    public abstract void trackPaymentOpen(GATracking.Label label);

    public void startPayment(PaymentZone zone) {
        startPaymentForZone(zone);
    }

    public void openPayment(PaymentZone zone) {
        startPaymentForZone(zone);
    }

    public void showPayment(PaymentZone zone, String userId) {
        startPayment(zone, userId);
    }

    public void track(GATracking.Label label) {
        trackPaymentOpen(label);
    }

    public void trackEvent(GATracking.Label label) {
        trackPaymentOpen(label);
    }
}
