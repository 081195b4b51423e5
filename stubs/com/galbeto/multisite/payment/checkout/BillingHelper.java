// Stand-in for the Google Play in-app billing helper (IabHelper-style API over the Play Store's
// billing service), which can't be had here. The service is "there" (setup succeeds, so the
// packages are offered), but no purchase ever completes: the purchase flow answers that the
// payment did not go through, nothing is bought and nothing is consumed. The user stays unpaid.
package com.galbeto.multisite.payment.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.galbeto.multisite.payment.model.PurchaseResult;
import com.galbeto.multisite.payment.model.PurchaseTag;
import com.galbeto.sdk.util.Logger;

public class BillingHelper {

    /** Play billing's BILLING_RESPONSE_RESULT_ERROR: a fatal error during the API action. */
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    private static final String TAG = BillingHelper.class.getSimpleName();
    private static final String NOT_COMPLETED = "The purchase was not completed.";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    private boolean disposed;

    public interface OnSetupFinishedListener {
        void onSetupFinished(PurchaseResult result);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(PurchaseTag purchase, PurchaseResult result);
    }

    public BillingHelper(Context context, String signatureBase64) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(OnSetupFinishedListener listener) {
        log("Billing setup finished.");
        if (listener != null) {
            listener.onSetupFinished(new PurchaseResult(PurchaseResult.RESPONSE_OK, "Setup successful."));
        }
    }

    /** The store's answer arrives later on the main thread, as an activity result would. */
    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode, final PurchaseFinishedListener listener, String payload) {
        log("Purchase of " + sku + ": " + NOT_COMPLETED);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed && listener != null) {
                    listener.onPurchaseResult(new PurchaseResult(BILLING_RESPONSE_RESULT_ERROR, NOT_COMPLETED), null);
                }
            }
        });
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
        launchPurchaseFlow(activity, sku, requestCode, listener, payload);
    }

    public void consumeAsync(PurchaseTag purchase, OnConsumeFinishedListener listener) {
        log("Consume: nothing was bought.");
        if (listener != null) {
            listener.onConsumeFinished(purchase, new PurchaseResult(BILLING_RESPONSE_RESULT_ERROR, "Nothing to consume."));
        }
    }

    /** No store activity is started, so no result ever belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }

    private void log(String message) {
        if (debugLogging) {
            Logger.debug(TAG, message);
        }
    }
}
