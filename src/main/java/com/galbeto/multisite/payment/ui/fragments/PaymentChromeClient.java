package com.galbeto.multisite.payment.ui.fragments;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the progress bar while the payment page loads.
 */
class PaymentChromeClient extends WebChromeClient {

    final PaymentWebFragment fragment;

    PaymentChromeClient(PaymentWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress < 100) {
            fragment.showProgress();
        } else {
            fragment.hideProgress();
        }
    }
}
