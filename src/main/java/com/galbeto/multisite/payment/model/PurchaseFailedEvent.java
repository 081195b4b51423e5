package com.galbeto.multisite.payment.model;

/**
 * A store purchase failed.
 */
public class PurchaseFailedEvent {

    public final String message;

    public PurchaseFailedEvent(String message) {
        this.message = message;
    }
}
