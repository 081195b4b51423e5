package com.galbeto.multisite.payment.model;

import tn.multisite.api.data.Membership;

/**
 * Result of the server's init-purchase call for a membership.
 */
public class PurchaseInitEvent {

    private final boolean success;
    private final Membership membership;

    public PurchaseInitEvent(boolean success, Membership membership) {
        this.success = success;
        this.membership = membership;
    }

    public boolean isSuccess() {
        return success;
    }

    public Membership getMembership() {
        return membership;
    }
}
