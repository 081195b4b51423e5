package com.lanteria.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.Settings;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.PaymentActivity;
import com.lanteria.activities.UserInfoActivity;
import com.paypal.android.MEP.PayPalActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oldserver.MobileApplicationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The payment screen (PaymentActivity) opened by the private-chat gate: its web page comes from
 * the server replacement with the member's session, and every way to pay ends unpaid with the
 * chat still closed: the card form (declined by the page), the premium SMS (pending; the gate then
 * shows its status, and it can be cancelled), Zong and PayPal (in a build with them switched on:
 * their stand-ins answer unavailable / cancelled), Google Play (the market billing service is not
 * there: the page leaves its link out) and the links the app leaves to the WebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldPaymentTest extends OldAppTestSupport {

    /** The build with PayPal and Zong switched on (Settings.PAYPAL_ENABLED, ZONG_ENABLED). */
    public static class MobilePaymentsApplication extends DatingApplication {
        @Override
        public void onCreate() {
            Settings.PAYPAL_ENABLED = true;
            Settings.ZONG_ENABLED = true;
            super.onCreate();
        }
    }

    @Test
    public void thePageLoadsWithTheSessionAndTheCardIsDeclined() throws Exception {
        Browser page = openPaymentFromChat("card@mail.example");
        assertTrue(page.html, page.html.contains("Upgrade your membership"));
        assertFalse(page.tap("card"));
        assertTrue(page.html, page.html.contains("Your card was not charged"));
        leave(page);
        assertChatStaysClosed("card@mail.example");
    }

    @Test
    public void theSmsPaymentStaysPendingAndCanBeCancelled() throws Exception {
        Browser page = openPaymentFromChat("texter@mail.example");
        assertFalse(page.tap("sms"));
        assertTrue(page.html, page.html.contains("We have sent an SMS"));
        assertTrue("the app takes the pending payment", page.tap("sent"));
        assertTrue(page.payment.isFinishing());
        final MobileApplicationServer.Member me = server.findMember("texter@mail.example");
        assertNotNull(me.pendingPayment);
        assertTrue(ComponentManager.getUserManager().isPendingMobilePayment());

        // the chat's gate now shows the payment's status instead of the payment page
        page.info.findViewById(R.id.user_info_chat_button).performClick();
        waitFor("the payment's status", new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                return latest != null && latest.isShowing() && shadowOf(latest).getMessage() != null
                        && shadowOf(latest).getMessage().toString().contains("waiting for your confirmation");
            }
        });
        AlertDialog status = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.info.getString(R.string.dialog_payment_title), shadowOf(status).getTitle().toString());
        status.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("the cancelled payment", new Callable<Boolean>() {
            public Boolean call() {
                return me.pendingPayment == null && !ComponentManager.getUserManager().isPendingMobilePayment();
            }
        });
        assertChatStaysClosed("texter@mail.example");
    }

    @Test
    @Config(application = MobilePaymentsApplication.class)
    public void zongIsNotAvailableAndSaysSo() throws Exception {
        Browser page = openPaymentFromChat("phonebill@mail.example");
        assertTrue("the app takes the Zong link", page.tap("zong"));
        waitFor("the app's message", new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                return latest != null && latest.isShowing() && shadowOf(latest).getMessage() != null
                        && !(latest instanceof android.app.ProgressDialog);
            }
        });
        AlertDialog message = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.payment.getString(R.string.error_zong_not_available), shadowOf(message).getMessage().toString());
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.payment.isFinishing());
        // the app turns Zong off for the rest of the run
        assertFalse(Settings.ZONG_ENABLED);
        assertChatStaysClosed("phonebill@mail.example");
    }

    @Test
    @Config(application = MobilePaymentsApplication.class)
    public void payPalCancelsAndThePageStays() throws Exception {
        Browser page = openPaymentFromChat("paypal@mail.example");
        assertTrue("the app takes the PayPal link", page.tap("paypal"));
        ShadowActivity.IntentForResult checkout = shadowOf(page.payment).getNextStartedActivityForResult();
        assertNotNull("PayPal's checkout", checkout);
        assertEquals(PayPalActivity.class.getName(), checkout.intent.getComponent().getClassName());
        ActivityController<PayPalActivity> payPal = Robolectric.buildActivity(PayPalActivity.class, checkout.intent).setup();
        assertTrue(payPal.get().isFinishing());
        shadowOf(page.payment).receiveResult(checkout.intent, shadowOf(payPal.get()).getResultCode(), shadowOf(payPal.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // nothing was paid: the payment page stays for another way to pay
        assertFalse(page.payment.isFinishing());
        assertFalse(ComponentManager.getUserManager().isPendingMobilePayment());
        leave(page);
        assertChatStaysClosed("paypal@mail.example");
    }

    @Test
    public void googlePlayBillingIsNotThereAndThePageLeavesItsLinkOut() throws Exception {
        Browser page = openPaymentFromChat("market@mail.example");
        // the main screen found no market billing service and told the server so
        assertFalse(Settings.IN_APP_PURCHASES_ENABLED);
        assertTrue(server.getRequestedActions().contains("disallow_android_in_app_purchase"));
        assertFalse(page.html, page.html.contains("Google Play"));
        assertFalse(page.tap("sms"));
        assertTrue(page.html, page.html.contains("We have sent an SMS"));
        leave(page);
        assertChatStaysClosed("market@mail.example");
    }

    @Test
    public void mobilePaymentLinksLeftToTheWebViewEndOnTheServersPage() throws Exception {
        // the build as it ships: Zong and PayPal switched off
        Browser page = openPaymentFromChat("shipped@mail.example");
        assertFalse(page.tap("zong"));
        assertTrue(page.html, page.html.contains("This payment method is not available"));
        assertFalse(page.tap("back"));
        assertFalse(page.tap("paypal"));
        assertTrue(page.html, page.html.contains("This payment method is not available"));
        leave(page);
        assertChatStaysClosed("shipped@mail.example");
    }

    /** Registers, opens anna's profile, asks for a private chat and accepts the payment question. */
    private Browser openPaymentFromChat(String email) throws Exception {
        MainTabActivity main = registerThroughApp(email).get();
        UserInfoActivity info = OldUserInfoTest.openProfile(main, "anna");
        info.findViewById(R.id.user_info_chat_button).performClick();
        Intent intent = OldPaymentGatesTest.acceptPrePayment(main);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        Browser page = new Browser(main, info, payment);
        page.waitForLoad(intent.getStringExtra(PaymentActivity.URL_KEY));
        return page;
    }

    /** The back key until the payment screen closes. */
    private static void leave(Browser page) {
        for (int i = 0; i < 5 && !page.payment.isFinishing(); i++) {
            page.payment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(page.payment.isFinishing());
    }

    private void assertChatStaysClosed(String email) {
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ComponentManager.getUserManager().checkPayment());
        assertFalse(server.findMember(email).paid);
        assertSame(UserInfoActivity.class, currentFrame(ComponentManager.getActivityManager().mainActivity).getClass());
    }

    /**
     * The WebView's own part (the host's): it fetches what the app loads, with the cookies the app
     * gave the WebView's cookie manager and the app's user agent, and offers each tapped link to
     * the app's WebViewClient first, loading it only when the app leaves it.
     */
    static class Browser {
        final MainTabActivity main;
        final UserInfoActivity info;
        final PaymentActivity payment;
        final WebView web;
        String url;
        String html;

        Browser(MainTabActivity main, UserInfoActivity info, PaymentActivity payment) {
            this.main = main;
            this.info = info;
            this.payment = payment;
            this.web = (WebView) payment.findViewById(R.id.payment_web_view);
        }

        void waitForLoad(final String expected) throws Exception {
            waitFor("the payment page", new Callable<Boolean>() {
                public Boolean call() {
                    return expected.equals(shadowOf(web).getLastLoadedUrl());
                }
            });
            load(expected);
        }

        /** Taps the link with this id; true when the app took it over. */
        boolean tap(String id) throws Exception {
            Matcher m = Pattern.compile("id=\"" + id + "\" href=\"([^\"]*)\"").matcher(html);
            assertTrue("a link " + id + " on " + html, m.find());
            String target = URI.create(url).resolve(m.group(1).replace("&amp;", "&")).toString();
            boolean taken = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, target);
            shadowOf(Looper.getMainLooper()).idle();
            if (!taken) {
                web.loadUrl(target);
                load(target);
            }
            return taken;
        }

        private void load(String target) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            String cookie = CookieManager.getInstance().getCookie(target);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            connection.setRequestProperty("User-Agent", web.getSettings().getUserAgentString());
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
            url = target;
            html = out.toString("UTF-8");
            shadowOf(web).getWebViewClient().onPageFinished(web, target);
        }
    }
}
