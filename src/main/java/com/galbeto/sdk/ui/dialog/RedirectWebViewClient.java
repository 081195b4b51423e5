/*
 * Watches a RedirectDialog's web view for its redirect URL. A URL starting with the dialog's
 * prefix is split at '=', its second piece goes to the callback as the auth code, and the dialog
 * closes. A main-frame load error goes to the callback as an auth error. Page start and finish
 * each post an analytics event on the application's event bus.
 */
package com.galbeto.sdk.ui.dialog;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galbeto.sdk.events.AnalyticsEvents;

class RedirectWebViewClient extends WebViewClient {

    final RedirectDialog dialog;

    RedirectWebViewClient(RedirectDialog redirectDialog) {
        this.dialog = redirectDialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(dialog.redirectUrlPrefix)) {
            // A matching URL ending in "?code=abc" splits into two pieces, and "abc" is sent;
            // returning true stops the web view from loading that URL.
            String[] data = url.split("=");

            dialog.callback.onAuthCodeReceived(data[1]);
            dialog.dismiss();
            return true;
        }

        return false;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        // A load error in the main frame sends the description to the callback and closes the dialog.
        if (!request.isForMainFrame()) {
            // Errors from subresources such as images leave the dialog open.
            return;
        }
        dialog.callback.onAuthError(error.getDescription().toString());
        dialog.dismiss();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        dialog.application.getEventBus().post(AnalyticsEvents.pageStarted());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dialog.application.getEventBus().post(AnalyticsEvents.pageFinished());
    }
}
