/*
 * Turns the billing result of one membership purchase into a server order or an error on the
 * owning PaymentActivity. With a purchase tag, a success builds a GooglePurchaseOrder from the tag
 * and the membership's price and currency, reports it to analytics, and then updates the purchase
 * only if the tag matches the membership. A failed result, with or without a tag, sends the
 * billing message to the server together with the device payment identifier and ends in
 * onPaymentError. The test SKU is consumed before the result is examined.
 */
package com.galbeto.multisite.ui.activity;

import com.galbeto.multisite.payment.checkout.PaymentTokenStore;
import com.galbeto.multisite.payment.checkout.PurchaseFinishedListener;
import com.galbeto.multisite.payment.model.PurchaseResult;
import com.galbeto.multisite.payment.model.PurchaseTag;

import tn.multisite.api.data.Membership;
import tn.network.core.models.data.payment.GooglePurchaseOrder;

class PurchaseResultListener implements PurchaseFinishedListener {

    final PaymentActivity activity;
    private final Membership membership;

    public PurchaseResultListener(PaymentActivity activity, Membership membership) {
        this.activity = activity;
        this.membership = membership;
    }

    @Override public void onPurchaseResult(PurchaseResult res, PurchaseTag tag) {
        if (tag != null){
            // Consuming the static test product lets it be bought again in later test runs; no
            // callback is passed.
            if("android.test.purchased".equals(tag.getSku())){
                activity.billingHelper.consumeAsync(tag, null);
            }
            if (res.isSuccess()) {

                GooglePurchaseOrder order = new GooglePurchaseOrder();
                order.setOrderId(tag.getOrderId());
                order.setProductId(tag.getSku());
                order.setPackageName(tag.getPackageName());
                order.setPurchaseTime(tag.getPurchaseTime());
                order.setPurchaseState(tag.getPurchaseState());
                order.setDeveloperPayload(tag.getDeveloperPayload());
                order.setPurchaseToken(tag.getPurchaseToken());
                // Price and currency come from the membership, since the tag fields copied above
                // carry neither.
                order.setAmount(membership.getPrice());
                order.setCurrency(membership.getCurrency());

                // Analytics receives the order before the raw purchase JSON and signature are
                // attached below.
                activity.application.getAnalyticsManager().trackPurchase(order);

                order.setPurchaseData(tag.getOriginalJson());
                order.setSignature(tag.getSignature());

                // A successful purchase whose tag does not match the selected membership is
                // reported as an error naming the SKU instead of being applied.
                if (activity.matchesTag(membership, tag)){
                    activity.updatePurchase(membership,tag,true);
                } else {
                    activity.onPaymentError("Invalid purchase: " + tag.getSku());
                }


            } else {
                String identifier = PaymentTokenStore.getIdentifier(activity.getApplicationContext());
                activity.application.getNetworkManager().sendBillingError(res.getMessage(), identifier);

                activity.logError(res.getResponseCode(), "Purchase failed: " + res.getMessage(), tag.getSku(), identifier);
                activity.onPaymentError(res.getMessage());
            }
        } else {
            String identifier = PaymentTokenStore.getIdentifier(activity.getApplicationContext());
            activity.application.getNetworkManager().sendBillingError(res.getMessage(), identifier);
            // A result with code -1005 is still sent to the server and passed to onPaymentError,
            // but is not written through logError.
            if (res.getResponseCode() != -1005) {
                activity.logError(res.getResponseCode(), "Purchase failed: " + res.getMessage(), null, identifier);
            }
            activity.onPaymentError(res.getMessage());
        }

    }

}
