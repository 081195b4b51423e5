/*
 * Hosts a web payment flow in a WebView and turns special URLs from the page into app actions.
 * onCreate reads the start URL, asks the network manager to load cookies for it, and starts a
 * polling Runnable. That Runnable loads the page only once the cookie store holds at least the
 * expected number of entries. The WebViewClient decodes each navigation URL. Completion markers
 * notify whoever is waiting and close the activity, while payment action URLs are parsed into a
 * PaymentPackage and passed to a payment manager or the billing service. Results from payment
 * screens return through onActivityResult and are routed by request code.
 */
package com.lanteria.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brivavik.utils.Utils;
import com.lanteria.ActivityManager;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.R;
import com.lanteria.Settings;
import com.lanteria.models.PaymentPackage;
import com.lanteria.payment.market.BillingService;

import java.net.URLDecoder;

public class PaymentActivity extends Activity {
    /**
     * Request codes that onActivityResult uses to pick which payment manager receives a result.
     */
    public static final int REQUEST_CODE_ZONG = 1;
    public static final int REQUEST_CODE_PAYPAL = 2;

    /**
     * Intent extra keys: the request code given to the pending listener, the URL to load, and an
     * Intent to start on completion.
     */
    public static final String ACTION_REQUEST_CODE = "com.lanteria.REQUEST_CODE";
    public static final String URL_KEY = "com.lanteria.URL_KEY";
    public static final String PENDING_INTENT = "com.lanteria.PENDING_INTENT";

    private final String TAG = "PaymentActivity";

    /**
     * Milliseconds between cookie checks in alarm.
     */
    private final int CACHE_SET_DELAY = 2000;
    private final String USER_AGENT = "easydate app";

    private final String[] ALLOWED_PAGES = {"/pay1.asp", "/upgrade_form.php", "/premium.php", "/psms.php", "/static.php", "/page.php"};

    private ProgressBar progressBar;
    private WebView webView;
    private Handler handler = new Handler();

    private String startUrl;

    // billing service if activated
    private BillingService billingService;

    /**
     * Set in onDestroy. alarm checks it, so a queued poll stops instead of touching a closed
     * activity's WebView.
     */
    private boolean destroyed = false;

    /**
     * Expected cookie count for startUrl as returned by loadWebViewCookies. alarm refreshes it on
     * every poll that finds too few entries.
     */
    int awaitingCookieCount;

    /**
     * Both overrides only log and then return the default result, which for onCreateWindow means
     * no new window is created.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Debug.logD(TAG, "onConsoleMessage: " + consoleMessage.message() +
                    " at line " + consoleMessage.lineNumber() + " sourceId=" + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            Debug.logD(TAG, "onCreateWindow: " + isDialog + " " + resultMsg);
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ComponentManager.getTrackingManager().trackActivityStart(getClass());

        startUrl = getIntent().getStringExtra(URL_KEY);

        // Cookie loading is requested before the layout is set, and the returned count is kept for
        // alarm's comparison.
        awaitingCookieCount = ComponentManager.getNetworkManager().loadWebViewCookies(this, startUrl);
        Debug.logD(TAG, "Awaiting cookies: " + awaitingCookieCount);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        if (startUrl == null) {
            Log.wtf(TAG, "Payment url is null");
            finish();
        }

        progressBar = (ProgressBar) findViewById(R.id.payment_progress_bar);
        webView = (WebView) findViewById(R.id.payment_web_view);

        // A fixed user agent string is sent with every request from this WebView.
        webView.getSettings().setUserAgentString(USER_AGENT);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);



        // A zero delay runs the first cookie check once the handler's queue is reached after
        // onCreate. The page itself is loaded only by alarm.
        handler.postDelayed(alarm, 0);
        progressBar.setVisibility(View.VISIBLE);

        Debug.logD(TAG, "loading: " + startUrl);

        if (Settings.IN_APP_PURCHASES_ENABLED) {
            initInApPurchases();
        }
    }

    /**
     * The billing service is created and given this activity as context only when in-app purchases
     * are enabled. The in-app branch of shouldOverrideUrlLoading, guarded by the same flag, calls
     * it.
     */
    void initInApPurchases() {
        billingService = new BillingService();
        billingService.setContext(this);
    }

    // Polls until enough cookies are set for the start URL, then loads it
    private Runnable alarm = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                Debug.logW(TAG, "PaymentActivity: alarm: already destroyed");
            } else {

                String cookie = CookieManager.getInstance().getCookie(startUrl);
                Debug.logD(TAG, "loaded cookie: " + cookie);
                // No cookie yet: check again after CACHE_SET_DELAY without asking for cookies
                // again.
                if (cookie == null) {
                    handler.postDelayed(alarm, CACHE_SET_DELAY);
                } else {
                    // A cookie string such as "a=1; b=2" splits into 2 entries. If
                    // awaitingCookieCount is 3, the poll asks for cookies again and repeats. Once
                    // 3 entries are present, the page loads.
                    String[] split = cookie.split(";");
                    Debug.logD(TAG, " split count = " + split.length);
                    if (split.length < awaitingCookieCount) {
                        Debug.logD(TAG, "too few cookies, waiting");
                        awaitingCookieCount = ComponentManager.getNetworkManager().loadWebViewCookies(
                                PaymentActivity.this, startUrl);
                        Debug.logD(TAG, "now awaiting = " + awaitingCookieCount);

                        handler.postDelayed(PaymentActivity.this.alarm, CACHE_SET_DELAY);
                    } else {
                        // Loading the page posts no further alarm, which ends the polling.
                        webView.loadUrl(startUrl);
                    }
                }
            }

        }
    };

    private void outputCookies() {
        String cookie = CookieManager.getInstance().getCookie(startUrl);
        Debug.logD(TAG, "loaded cookie: " + cookie);
    }

    /**
     * The back key is acted on at key-up. It steps back through WebView history, or closes the
     * activity when there is none. The up event is consumed, so it never reaches the default
     * handler, while the down event passes through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (webView.canGoBack()) {
                Debug.logD(TAG, "we can go back!");
                webView.goBack();
                return true;
            } else {
                Debug.logD(TAG, "we CAN'T go back!");
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Markers are checked against the decoded URL: the two completion markers by suffix, the
     * payment actions by substring.
     */
    final String DONE = "#done";
    final String DONE_PENDING = "#done=pending_payment";
    final String PAY_ZONG = "action=zong_payment";
    final String PAY_PAYPAL = "action=paypal_payment";
    final String PAY_GOOGLE = "action=in_app_purchase";

    /**
     * Query parameter names that parsePaymentPackage reads after '#' has been turned into '?'.
     */
    final String PAY_PARAM_MEMBERSHIP_ID = "order_id";
    final String PAY_PARAM_PHONE = "bill_phone";
    final String PAY_PARAM_TOTAL = "order_total";
    final String PAY_PARAM_PRODUCT = "product";
    final String PAY_PARAM_CURRENCY = "currency_code";
    final String PAY_PARAM_COUNTRY = "country";

    private WebViewClient webViewClient = new WebViewClient() {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Debug.logD(TAG, "onPageStarted: " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Debug.logD(TAG, "shouldOverrideUrlLoading: " + url);
            // Decoding first lets the markers match even when the page percent-encodes them.
            // URLDecoder also turns '+' into a space.
            url = URLDecoder.decode(url);
            Uri uri = Uri.parse(url);

            // "#done=pending_payment" does not end with "#done", so the two completion checks
            // never both match.
            if (url.endsWith(DONE)) {
                Debug.logD(TAG, "Overriding DONE!");
                if (ComponentManager.getUserManager().getCurrentUser() != null &&
                    ComponentManager.getUserManager().getCurrentUser().getVCard() != null) {
                    ComponentManager.getUserManager().getCurrentUser().getVCard().setPaid(true);
                }

                // A pending Intent takes priority over the listener. The listener is cleared after
                // one call, so a later completion cannot call it again. If the request code extra
                // is missing, -1 is passed. With neither waiting, the activity just closes.
                Intent pendingIntent = getIntent().getParcelableExtra(PENDING_INTENT);
                if (pendingIntent != null) {
                    ComponentManager.getActivityManager().startConstructedActivity(pendingIntent);
                } else if (ActivityManager.pendingPaymentListener != null) {
                    int requestCode = getIntent().getIntExtra(ACTION_REQUEST_CODE, -1);
                    ActivityManager.pendingPaymentListener.success(requestCode);
                    ActivityManager.pendingPaymentListener = null;
                }
                finish();
                return true;
            }

            if (url.endsWith(DONE_PENDING)) {
                Debug.logD(TAG, "Overriding PENDING DONE!");
                ComponentManager.getActivityManager().firePendingPayment();
                finish();
                return true;
            }

            // When this payment method is disabled, returning false lets the WebView load the URL
            // itself.
            if (url.contains(PAY_ZONG)) {
                if (!Settings.ZONG_ENABLED) {
                    return false;
                }
                Debug.logD(TAG, "Overriding ZONG payment");

                uri = Uri.parse(url.replace('#', '?'));

                PaymentPackage paymentPackage = parsePaymentPackage(uri);

                // The activity stays open, so a result from the payment screen can come back
                // through onActivityResult.
                ComponentManager.getZongManager().requestPayment(PaymentActivity.this, paymentPackage);

                return true;
            }

            // Handled the same way as the branch above, through the other payment manager.
            if (url.contains(PAY_PAYPAL)) {
                if (!Settings.PAYPAL_ENABLED) {
                    return false;
                }
                Debug.logD(TAG, "Overriding PayPal payment");

                uri = Uri.parse(url.replace('#', '?'));

                PaymentPackage paymentPackage = parsePaymentPackage(uri);

                ComponentManager.getPayPalManager().requestPayment(PaymentActivity.this, paymentPackage);

                return true;
            }

            // When in-app purchases are disabled, returning true still blocks the URL, so nothing
            // happens. When enabled, the purchase is requested for the product parameter and the
            // activity closes at once.
            if (url.contains(PAY_GOOGLE)) {
                if (!Settings.IN_APP_PURCHASES_ENABLED) {
                    Debug.logE(TAG, "in-app purchases disabled, cannot continue.");
                    return true;
                } else {
                    Debug.logD(TAG, "Overriding in-app purchase payment");
                    uri = Uri.parse(url.replace('#', '?'));
                    String productId = uri.getQueryParameter(PAY_PARAM_PRODUCT);
                    billingService.requestPurchase(productId, null);

                        finish();
                        return true;
                }
            }
            // Any other URL loads normally in the WebView.
            return false;
        }

        @Override
        public void onPageFinished (WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }


    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Missing parameters leave null fields. transactionID copies id, and title copies description.
     * If any step throws, the exception is logged and the partly filled package is still returned.
     */
    private PaymentPackage parsePaymentPackage(Uri uri) {
        Debug.logD(TAG, "parsing package: " + uri);
        PaymentPackage pp = new PaymentPackage();
        try {
            pp.id = uri.getQueryParameter(PAY_PARAM_MEMBERSHIP_ID);
            pp.transactionID = pp.id;
            pp.phone = uri.getQueryParameter(PAY_PARAM_PHONE);
            pp.price = (float) Utils.parseDouble(uri.getQueryParameter(PAY_PARAM_TOTAL));
            pp.description = uri.getQueryParameter( PAY_PARAM_PRODUCT);
            pp.title = pp.description;
            pp.currency = uri.getQueryParameter(PAY_PARAM_CURRENCY);
            pp.country = uri.getQueryParameter(PAY_PARAM_COUNTRY);

        } catch (Exception e) {
            Debug.logE(TAG, "parsePaymentPackage exception: ", e);
        }
        Debug.logD(TAG, "Parsed package: " + pp);
        return pp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Debug.logD(TAG, "onActivityResult: " + requestCode + " " + resultCode);

        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than the two payment codes get only the default handling from super.
        switch (requestCode) {
            case REQUEST_CODE_ZONG:
                ComponentManager.getZongManager().onActivityResult(this, requestCode, resultCode, data);
                break;
            case REQUEST_CODE_PAYPAL:
                ComponentManager.getPayPalManager().onActivityResult(this, requestCode, resultCode, data);
                break;
        }
    }
}
