// Stand-in for the PayPal Mobile Payments Library (com.paypal.android.MEP.PayPalResultDelegate), which can't be had here.
package com.paypal.android.MEP;

public interface PayPalResultDelegate {
    void onPaymentSucceeded(String payKey, String paymentStatus);

    void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorID, String errorMessage);

    void onPaymentCanceled(String paymentStatus);
}
