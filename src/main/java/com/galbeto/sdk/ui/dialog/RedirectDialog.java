package com.galbeto.sdk.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galbeto.sdk.DatingApplication;

/**
 * Web page in a dialog, used for OAuth-style sign-ins: it loads the URL and, once the page
 * redirects to a URL starting with the redirect prefix, hands the code to the listener and closes.
 */
public class RedirectDialog extends DialogFragment {

    String url;
    String redirectUrlPrefix;
    OnRedirectListener callback;
    DatingApplication application;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrlPrefix = redirectUrl;
    }

    public void setListener(OnRedirectListener listener) {
        this.callback = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        application = (DatingApplication) activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept through a rotation, so the rebuilt page has its URL, redirect prefix and listener.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // The old dialog goes with the old view; its dismissal must not remove the kept fragment.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new RedirectWebViewClient(this));
        webView.loadUrl(url);
        return webView;
    }
}
