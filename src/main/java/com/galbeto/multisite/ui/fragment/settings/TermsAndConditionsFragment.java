package com.galbeto.multisite.ui.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.sdk.ui.fragments.BaseFragment;

/**
 * Shows one section of the legal texts: the terms ("key_terms_section"), the privacy policy
 * ("key_privacy_section") or the safe dating tips ("key_safe_dating"), as the boolean argument of
 * that key says.
 */
public class TermsAndConditionsFragment extends BaseFragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = (WebView) inflater.inflate(LayoutResources.fragment_terms_and_conditions, container, false);
        webView.loadDataWithBaseURL(null, getString(getSectionText()), "text/html", "utf-8", null);
        return webView;
    }

    private int getSectionText() {
        Bundle args = getArguments();
        if (args != null && args.getBoolean("key_privacy_section")) {
            return StringResourceIds.phoenix_privacy;
        } else if (args != null && args.getBoolean("key_safe_dating")) {
            return StringResourceIds.phoenix_safe_dating;
        }
        return StringResourceIds.phoenix_terms;
    }

    /**
     * Handles back inside the page: true when the page went back to the one before.
     */
    public boolean goBackInPage() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
