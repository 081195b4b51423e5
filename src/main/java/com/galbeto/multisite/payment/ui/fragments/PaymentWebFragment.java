/*
 * Runs the web payment flow inside a WebView. onCreate builds the payment URL from the server base
 * URL, the user id, and the zone and package parameters. onActivityCreated configures the WebView
 * and then either restores its history or loads that URL. PaymentWebViewClient sets orderCreated
 * and calls back into finishPayment, checkPaymentSuccess and the progress methods. Finishing posts
 * a PaymentEvent on the EventBus and pops the screen; if it is requested while the fragment is not
 * resumed, pendingFinish records it instead.
 */
package com.galbeto.multisite.payment.ui.fragments;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.galbeto.multisite.payment.model.PaymentEvent;
import com.galbeto.multisite.ui.activity.PaymentActivity;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.model.payment.StartPaymentInfo;
import com.galbeto.sdk.ui.fragments.BaseSdkFragment;
import com.galbeto.sdk.util.Logger;

import de.greenrobot.event.EventBus;
import tn.multisite.api.data.Membership;
import tn.network.core.models.data.profile.Profile;

public class PaymentWebFragment extends BaseSdkFragment {

    /**
     * Set by the web view client once a URL containing "order_id" appears. From then on a back
     * press finishes the payment instead of going back in web history, and finishing marks a
     * payment as pending.
     */
    protected boolean orderCreated;
    protected WebView webView;
    protected ProgressBar progressBar;
    protected String url;
    /**
     * A page URL ending with this marker shows the blocking progress dialog.
     */
    protected final String processingMarker = "#processing";
    /**
     * Set when finishPayment runs while the fragment is not resumed; onActivityCreated checks it
     * only when there is saved state.
     */
    private boolean pendingFinish;
    private ProgressDialog loadingDialog;
    private String hostExtra;
    private Membership membership;
    /**
     * Both clients are created with this fragment at field initialisation and attached in
     * setupWebView.
     */
    private WebViewClient viewClient = new PaymentWebViewClient(this);
    private WebChromeClient chromeClient = new PaymentChromeClient(this);

    /**
     * The steps run in a fixed order: the base URL is built and made secure, then the via and zone
     * query is appended, then the package id is appended with "&".
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        StartPaymentInfo paymentInfo = args.getParcelable(
                StartPaymentInfo.class.getSimpleName());
        membership = args.getParcelable(Membership.class.getSimpleName());
        url = buildPaymentUrl();
        // In release builds an empty URL (no current profile) is reported to Crashlytics together
        // with the payment info text; the flow still continues with that URL.
        if (TextUtils.isEmpty(url) && !Logger.isDebug()) {
            String paymentInfoString = String.valueOf(paymentInfo);
            Crashlytics.getInstance().core.logException(new Exception(paymentInfoString));
        }
        url = ensureSecureUrl(url);
        appendZoneParams(paymentInfo == null ? null : paymentInfo.getPaymentZone());
        if (membership != null) {
            url += "&package=" + membership.getPackageId();
        }
    }

    /**
     * Formats the payment_url resource, appended to the server base URL, with the current user id
     * and an option string: membership for unpaid users, features for paid ones. Returns "" when
     * no profile is loaded.
     */
    public String buildPaymentUrl() {
        DatingApplication app = getApp();
        Profile profile = app.getUserManager().getCurrentProfile();
        final String url;
        if (profile != null) {
            String paidStr;
            if (!profile.isPaid()) {
                paidStr = app.getString(StringResourceIds.option_membership);
            } else {
                paidStr = app.getString(StringResourceIds.option_features);
            }
            url = String.format(app.getServerSettings().getBaseUrl()
                            + app.getString(StringResourceIds.payment_url),
                    ((PreferencesManagerMs) app.getVManager()).getCurrentUserId(), paidStr
            );
        } else {
            url = "";
        }
        return url;
    }

    /**
     * Appends the old via part by default. An active zone replaces it with its own via, its place
     * and, when it has a user id, attracted_by_user. For example, via "menu", place "top" and user
     * "42" give viaUrl("menu") + "&place=top&attracted_by_user=42".
     */
    private void appendZoneParams(PaymentZone paymentZone) {
        String newUrl = viaUrl(getString(StringResourceIds.payment_url_via_old));
        if (paymentZone != null && paymentZone.isActive()) {
            String attractedByUser = "";
            final String forMessage = paymentZone.getUserId();
            if (forMessage != null) {
                attractedByUser = "&attracted_by_user=" + forMessage;
            }
            newUrl = viaUrl(paymentZone.getVia())
                    + "&place=" + paymentZone.getPlace() + attractedByUser;
        }
        url += newUrl;
    }

    /**
     * payment_url_via is used as a format string whose placeholder receives the via value.
     */
    private String viaUrl(String via) {
        return String.format(getString(StringResourceIds.payment_url_via), via);
    }

    /**
     * Applies only when isLiveServer() is true. Every "http:" becomes "https:". A URL with no "http"
     * at all, an empty one included, gets the network domain put in front.
     */
    private String ensureSecureUrl(String url) {
        if (getApp().isLiveServer()) {
            url = url.replace("http:", "https:");
            if (!url.contains("http")) {
                String apiHost = getApp().getServerSettings().getBaseUrl();
                url = apiHost + url;
            }
        }
        return url;
    }

    /**
     * Needs getView to be non-null, so it runs from onActivityCreated after onCreateView. The
     * progress bar stays visible until the client's onPageFinished hides it. The dialog is created
     * here but only shown for processing pages.
     */
    public void setupWebView() {
        progressBar = (ProgressBar) getView().findViewById(ViewIds.payment_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        webView = (WebView) getView().findViewById(ViewIds.payment_web_view);

        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // WebView.setWebContentsDebuggingEnabled needs API 19 (KitKat) and is turned on only while
        // isLiveServer() is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !getApp().isLiveServer()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setTitle(StringIds.dialog_please_wait_title);
        loadingDialog.setMessage(getString(StringIds.dialog_please_wait));
        loadingDialog.setCancelable(false);
        webView.requestFocus();
        // The key listener is set on the root view, not on the WebView, which takes focus above.
        getView().setOnKeyListener(new PaymentKeyListener(this));
        webView.getSettings().setUserAgentString(((MultisiteNetworkManager) getApp().getNetworkManager()).getUserAgent());
        webView.setWebViewClient(viewClient);
    }

    /**
     * WebView history is saved into the same Bundle, so onActivityCreated can restore it instead
     * of reloading the start URL.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (webView != null) {
            webView.saveState(outState);
        }
        outState.putString("payment_host_extra", hostExtra);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_payment_web, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupWebView();
        boolean restored = false;
        if (savedInstanceState != null) {
            hostExtra = savedInstanceState.getString("payment_host_extra");
            // restoreState returns null when the Bundle holds no WebView state; in that case the
            // URL is loaded below.
            restored = webView.restoreState(savedInstanceState) != null;
            if (pendingFinish) {
                finishPayment(false);
            }
        }
        // The start URL is loaded only when no WebView history was restored.
        if (!restored) {
            loadPaymentUrl();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getApp().getAnalyticsManager().trackPage(GATracking.Pages.PAYMENT_PAGE_WEB);
    }

    @Override
    public void onDestroyView() {
        // hideProgress dereferences loadingDialog, which exists only after setupWebView has run.
        if (loadingDialog != null) {
            hideProgress();
        }
        super.onDestroyView();
    }

    /**
     * Dismissing can throw if the window is already gone; the error is logged, not rethrown.
     */
    protected void hideProgress() {
        Logger.log("PaymentFragment", "hide dialog!");
        if (loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }

    protected void showProgress() {
        Logger.log("PaymentFragment", "show dialog!");
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Steps back through web history while possible, but once an order exists any back press ends
     * the payment with ok = false.
     */
    final void handleBack() {
        if (webView.canGoBack() && !orderCreated) {
            Logger.log("PaymentFragment", "we can go back!");
            webView.goBack();
        } else {
            Logger.log("PaymentFragment", "we CAN'T go back!");
            finishPayment(false);
        }
    }

    /**
     * When resumed, this method posts PaymentEvent(ok), pops the screen via onBackPressed, flags a
     * pending payment if an order was created, and closes the whole activity when a membership was
     * passed in the arguments.
     */
    void finishPayment(boolean ok) {
        hideProgress();
        if (isResumed()) {
            EventBus.getDefault().post(new PaymentEvent(ok));
            getActivity().onBackPressed();
            if (orderCreated) {
                getApp().getVManager().setPaymentPending(true);
            }
            if (membership != null) {
                getActivity().finish();
            }
        } else {
            // not resumed yet: finish once the state is restored
            pendingFinish = true;
        }
    }


    /**
     * Posts a PaymentEvent on every destroy, in addition to any event posted by finishPayment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new PaymentEvent());
    }

    protected void loadPaymentUrl() {
        webView.loadUrl(url);
    }

    /**
     * A URL containing "#paytracking" makes the host finish on back; the host must be a
     * PaymentActivity for the cast.
     */
    final void checkPaymentSuccess(String checkingUrl) {
        if (checkingUrl.contains("#paytracking")) {
            Logger.log("PaymentFragment", "Payment SUCCESS");
            ((PaymentActivity) getActivity()).setFinishOnBack(true);
        }
    }
}
