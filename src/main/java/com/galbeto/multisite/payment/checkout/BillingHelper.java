package com.galbeto.multisite.payment.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galbeto.multisite.payment.model.PurchaseResult;
import com.galbeto.multisite.payment.model.PurchaseTag;
import com.galbeto.sdk.util.Logger;

/**
 * Stand-in for the Google Play in-app billing helper (IabHelper-style API). No Play billing service
 * is bound here, so every operation reports "billing unavailable" (response 3): setup fails, no
 * purchase is ever made and nothing is consumed. The user stays unpaid.
 */
public class BillingHelper {

    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final String TAG = BillingHelper.class.getSimpleName();
    private static final String UNAVAILABLE = "Billing service unavailable on device.";

    private final Context context;
    private final String signatureBase64;
    private boolean debugLogging;
    private boolean disposed;

    public interface OnSetupFinishedListener {
        void onSetupFinished(PurchaseResult result);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(PurchaseTag purchase, PurchaseResult result);
    }

    public BillingHelper(Context context, String signatureBase64) {
        this.context = context.getApplicationContext();
        this.signatureBase64 = signatureBase64;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(OnSetupFinishedListener listener) {
        log("Billing setup: " + UNAVAILABLE);
        if (listener != null) {
            listener.onSetupFinished(unavailable());
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
        log("Purchase of " + sku + ": " + UNAVAILABLE);
        if (listener != null) {
            listener.onPurchaseResult(unavailable(), null);
        }
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
        launchPurchaseFlow(activity, sku, requestCode, listener, payload);
    }

    public void consumeAsync(PurchaseTag purchase, OnConsumeFinishedListener listener) {
        log("Consume: " + UNAVAILABLE);
        if (listener != null) {
            listener.onConsumeFinished(purchase, unavailable());
        }
    }

    /**
     * No purchase flow is started, so no result ever belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }

    private PurchaseResult unavailable() {
        return new PurchaseResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, UNAVAILABLE);
    }

    private void log(String message) {
        if (debugLogging) {
            Logger.debug(TAG, message);
        }
    }
}
