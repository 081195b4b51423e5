/*
 * Shows the registration terms page from the address in Settings inside a WebView, keeping a
 * progress bar visible until a page finishes loading.
 */
package com.lanteria.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanteria.ComponentManager;
import com.lanteria.R;
import com.lanteria.Settings;

public class TermsActivity extends Activity {
    
    private WebView webView;
    private ProgressBar progressBar;
    
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning false keeps links loading inside this WebView instead of handing them to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Fires for each finished page, including pages reached by links; once hidden, the bar
            // is not shown again.
            progressBar.setVisibility(View.GONE);
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ComponentManager.getTrackingManager().trackActivityStart(this.getClass());

        setContentView(R.layout.activity_terms);

        progressBar = (ProgressBar) findViewById(R.id.terms_progress_bar);

        webView = (WebView) findViewById(R.id.terms_web_view);

        webView.setWebViewClient(webViewClient);

        // Shown before loadUrl so it stays visible for the whole load.
        progressBar.setVisibility(View.VISIBLE);

        webView.loadUrl(Settings.serverRegisterTerms);
    }
}
