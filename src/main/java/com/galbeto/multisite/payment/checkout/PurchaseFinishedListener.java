package com.galbeto.multisite.payment.checkout;

import com.galbeto.multisite.payment.model.PurchaseResult;
import com.galbeto.multisite.payment.model.PurchaseTag;

/**
 * Receives the outcome of a store purchase flow; the purchase is null when none was made.
 */
public interface PurchaseFinishedListener {

    void onPurchaseResult(PurchaseResult result, PurchaseTag purchase);
}
