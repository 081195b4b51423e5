package com.galbeto.sdk.manager;

import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.payment.PaymentZone;

/**
 * Opens the payment screens and tracks where they were opened from.
 */
public abstract class PaymentManager {

    public abstract void buyVipConnect();

    public abstract void startPaymentForZone(PaymentZone zone);

    public abstract void startPayment(PaymentZone zone, String userId);

    public abstract void trackPaymentOpen(GATracking.Label label);
}
