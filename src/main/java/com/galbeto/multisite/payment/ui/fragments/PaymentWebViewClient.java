/*
 * Watches the payment WebView's navigation and turns URL markers into actions on the owning
 * PaymentWebFragment. These actions are showing or hiding progress, recording that an order was
 * created, and finishing the payment on success, on the done marker or on a main-frame load error.
 */
package com.galbeto.multisite.payment.ui.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.util.Logger;

class PaymentWebViewClient extends WebViewClient {

    final PaymentWebFragment fragment;

    PaymentWebViewClient(PaymentWebFragment paymentWebFragment) {
        this.fragment = paymentWebFragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.log("PaymentFragment", "onPageStarted: " + url);
        super.onPageStarted(view, url, favicon);
        if (url.endsWith(fragment.processingMarker)) {
            fragment.showProgress();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
        boolean override = false;
        Logger.log("PaymentFragment", "shouldOverrideUrlLoading: " + newUrl);
        if (newUrl.contains("order_id")) {
            fragment.orderCreated = true;
        }
        fragment.checkPaymentSuccess(newUrl);
        if (newUrl.contains("#success")) {
            Logger.log("PaymentFragment", "Payment SUCCESS");
            fragment.finishPayment(true);
            fragment.getApp().getAnalyticsManager().trackEvent(GATracking.Category.PAYMENT, GATracking.Action.DONE, GATracking.Label.SUCCESS);
        }
        if (newUrl.endsWith("#done")) {
            Logger.log("PaymentFragment", "Overriding DONE!");
            fragment.finishPayment(false);
            fragment.getApp().getVManager().setPaymentCompleted(true);
            override = true;
        }
        return override;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.log("PaymentFragment", "onPageFinished: " + url);
        fragment.checkPaymentSuccess(url);
        // Each finished page hides both the inline progress bar and the processing dialog.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.hideProgress();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors for sub-resources such as images are ignored; only a failed main page ends the
        // payment.
        if (request.isForMainFrame()) {
            fragment.finishPayment(false);
        }
    }
}
