package com.galbeto.multisite.payment.checkout;

/**
 * How payments are taken: the user chooses, web (card) payment, or in-app (Google Play) payment.
 */
public enum PaymentMethod {
    CHOOSE,
    WEB,
    IN_APP
}
