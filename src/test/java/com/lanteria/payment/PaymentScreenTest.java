package com.lanteria.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeto.multisite.R;
import com.galbeto.multisite.payment.factory.InAppFragmentFactory;
import com.galbeto.multisite.payment.ui.fragments.FailedPaymentFragment;
import com.galbeto.multisite.payment.ui.fragments.PaymentWebFragment;
import com.galbeto.multisite.ui.activity.PaymentActivity;
import com.galbeto.multisite.ui.activity.PaymentActivityNew;
import com.galbeto.multisite.ui.fragment.content.WhoLikedMeFragment;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.model.payment.StartPaymentInfo;
import com.lanteria.matches.MatchesTestSupport;
import com.lanteria.ui.MainActivity;
import com.lanteria.ui.c.LikesTabsFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.Store;

import tn.multisite.api.data.PaymentType;

/**
 * The payment screens as the gates open them: the packages the server offers are listed (who liked
 * me; the features dialog of a paying member, through the choice of payment method); paying for one
 * through Google Play ends unpaid on the app's failure screen; where a promo applies, the promo link
 * opens the promo code dialog and a wrong code shows the app's message; the web payment page loads.
 * A returning member's rate dialog reads its buttons, and the package rows their prices.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreenTest extends MatchesTestSupport {

    @Test
    public void whoLikedMeOpensThePackagesAndPayingEndsUnpaid() throws Exception {
        registerOnServer("me@mail.example", PASSWORD);
        final PaymentActivityNew payment = openPaymentFromWhoLikedMe();
        // the three packages the server offers
        waitForText(payment, "90 days");
        ListView list = (ListView) payment.findViewById(R.id.inapp_payment_process_membership_container);
        assertEquals(3, list.getCount());
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        click(payment.findViewById(R.id.inapp_payment_process_buy));
        waitFor("the failure screen", new Callable<Boolean>() {
            public Boolean call() {
                Fragment shown = payment.getSupportFragmentManager().findFragmentById(R.id.inapp_payment_container);
                return shown instanceof FailedPaymentFragment && shown.isResumed();
            }
        });
        waitForText(payment, payment.getString(R.string.payment_failed_text));
        // the server opened an order for the chosen package; Google Play took no payment
        assertEquals(1, server.getStore().getOrders().size());
        assertEquals("membership_1month", server.getStore().getOrders().get(0).packageId);
        assertFalse(app().getUserManager().getCurrentProfile().isPaid());
    }

    @Test
    public void thePromoLinkOpensThePromoDialogAndAWrongCodeShowsTheAppsMessage() throws Exception {
        // a promo applies to the member: the server offers the packages with the promo code entry
        registerOnServer("me@mail.example", PASSWORD).splits.add("promo_code");
        final PaymentActivityNew payment = openPaymentFromWhoLikedMe();
        waitFor("the membership screen's promo link", new Callable<Boolean>() {
            public Boolean call() {
                View link = payment.findViewById(R.id.promo_text_fragment);
                return link != null && link.isShown() && ((android.widget.TextView) link).getLayout() != null;
            }
        });
        tapLink((android.widget.TextView) payment.findViewById(R.id.promo_text_fragment));
        waitFor("the promo code dialog", new Callable<Boolean>() {
            public Boolean call() {
                return dialogView(payment, R.id.etPromoCode) != null && dialogView(payment, R.id.etPromoCode).isShown();
            }
        });
        type((EditText) dialogView(payment, R.id.etPromoCode), "NOSUCHCODE");
        click(dialogView(payment, R.id.btn_apply));
        waitFor("the app's message", new Callable<Boolean>() {
            public Boolean call() {
                return dialogView(payment, R.id.tv_error_promo).isShown();
            }
        });
    }

    @Test
    public void theWebPaymentPageLoads() throws Exception {
        registerOnServer("me@mail.example", PASSWORD);
        logInAs("me@mail.example");
        // the web (WAP) payment screen for the side menu zone
        Intent intent = new Intent(app(), PaymentActivity.class)
                .putExtra(PaymentType.class.getName(), PaymentType.WAP)
                .putExtra(StartPaymentInfo.class.getSimpleName(), new StartPaymentInfo(PaymentZone.SIDE_MENU, null));
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        idle();
        Fragment web = payment.getSupportFragmentManager().findFragmentById(R.id.content_container);
        assertTrue(String.valueOf(web), web instanceof PaymentWebFragment);
        WebView page = (WebView) web.getView().findViewById(R.id.payment_web_view);
        final String url = shadowOf(page).getLastLoadedUrl();
        // the server address is the live one, so the app asks for https; the server replacement
        // on loopback speaks plain http
        assertTrue(url, url.startsWith("https://127.0.0.1:" + server.getPort() + "/payment?"));
        // the page the WebView loads: the server's payment page with its packages
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace("https:", "http:")).openConnection();
        assertEquals(200, connection.getResponseCode());
        String html = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("membership_1month"));
    }

    @Test
    public void theFeaturesDialogOpensThePackages() throws Exception {
        registerOnServer("me@mail.example", PASSWORD);
        final ActivityController<MainActivity> main = logInAs("me@mail.example");
        // the dialog is for paying members; the server makes nobody paid, so the test does
        app().getUserManager().getOwnProfile().setIsPaid(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor("the features dialog", new Callable<Boolean>() {
            public Boolean call() {
                return dialogView(main.get(), R.id.dialog_get_features_button) != null;
            }
        });
        click(dialogView(main.get(), R.id.dialog_get_features_button));
        final String googlePlay = main.get().getString(R.string.google_play);
        waitFor("the choice of payment method", new Callable<Boolean>() {
            public Boolean call() {
                return dialogButton(main.get(), googlePlay) != null;
            }
        });
        click(dialogButton(main.get(), googlePlay));
        Intent started = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && PaymentActivity.class.getName().equals(next.getComponent().getClassName())) {
                started = next;
            }
        }
        assertNotNull("the payment screen was started", started);
        InAppFragmentFactory factory = started.getParcelableExtra(InAppFragmentFactory.class.getName());
        assertEquals(PaymentZone.FEATURE_DIALOG, factory.getStartPaymentInfo().getPaymentZone());
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
        waitForText(payment, "90 days");
        assertEquals(3, ((ListView) payment.findViewById(R.id.inapp_payment_process_membership_container)).getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRateDialogReadsItsButtonsAndThePackagesTheirPrices() throws Exception {
        Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        // the member has logged in three times on this device before, so this login brings the rate dialog
        app().getVManager().setCurrentUserId(me.id);
        app().getVManager().setLoginIndex(3);
        final ActivityController<MainActivity> main = logInAs("me@mail.example");
        waitFor("the rate dialog", new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts(main.get()).contains("Do you like the app? Please take a moment to rate it.");
            }
        });
        assertTrue(dialogTexts(main.get()).toString(), dialogTexts(main.get()).containsAll(Arrays.asList("Cancel", "Rate now")));
        click(dialogButton(main.get(), "Cancel"));
        assertFalse(dialogTexts(main.get()).contains("Rate now"));

        PaymentActivityNew payment = openPaymentFromWhoLikedMe(main);
        waitForText(payment, "30 days");
        ListView list = (ListView) payment.findViewById(R.id.inapp_payment_process_membership_container);
        View month = list.getChildAt(1);
        assertEquals("Subscription", shownText(month, R.id.membership_type));
        assertEquals("$29.99 month", shownText(month, R.id.membership_currency) + shownText(month, R.id.membership_amount_main)
                + shownText(month, R.id.membership_amount_coins) + " " + shownText(month, R.id.membership_per));
    }

    /** The text of a view of a row as it shows: the view is shown, inside the row and as wide as its text. */
    private static String shownText(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        String text = view.getText().toString();
        int right = view.getWidth();
        for (View v = view; v != row; v = (View) v.getParent()) {
            right += v.getLeft();
        }
        assertTrue(text, view.isShown() && right <= row.getWidth()
                && view.getPaint().measureText(text) <= view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight());
        return text;
    }

    private PaymentActivityNew openPaymentFromWhoLikedMe() throws Exception {
        return openPaymentFromWhoLikedMe(logInAs("me@mail.example"));
    }

    private PaymentActivityNew openPaymentFromWhoLikedMe(ActivityController<MainActivity> main) throws Exception {
        final LikesTabsFragment likes = openFromMenu(main.get(), "MATCHES", LikesTabsFragment.class);
        WhoLikedMeFragment whoLikedMe = null;
        for (Fragment tab : likes.getChildFragmentManager().getFragments()) {
            if (tab instanceof WhoLikedMeFragment) {
                whoLikedMe = (WhoLikedMeFragment) tab;
            }
        }
        assertNotNull(whoLikedMe);
        click(whoLikedMe.getView().findViewById(R.id.empty_upgrade_button));
        return openPayment(PaymentZone.WHO_LIKED_ME);
    }

    /** A tap on the middle of the text's link. */
    private static void tapLink(android.widget.TextView text) {
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        Object link = spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)[0];
        int offset = (spanned.getSpanStart(link) + spanned.getSpanEnd(link)) / 2;
        android.text.Layout layout = text.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop();
        long now = android.os.SystemClock.uptimeMillis();
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static View dialogView(FragmentActivity activity, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null && fragment.getView().findViewById(id) != null) {
                return fragment.getView().findViewById(id);
            }
        }
        return null;
    }

    private static View dialogButton(FragmentActivity activity, String text) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                ArrayList<View> found = new ArrayList<View>();
                ((DialogFragment) fragment).getDialog().getWindow().getDecorView()
                        .findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty()) {
                    return found.get(0);
                }
            }
        }
        return null;
    }

    /** The payment screen the gate started, built from its intent. */
    protected PaymentActivityNew openPayment(PaymentZone zone) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("the payment screen", new Callable<Boolean>() {
            public Boolean call() {
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null
                            && PaymentActivityNew.class.getName().equals(next.getComponent().getClassName())) {
                        started[0] = next;
                    }
                }
                return started[0] != null;
            }
        });
        StartPaymentInfo info = started[0].getParcelableExtra(StartPaymentInfo.class.getSimpleName());
        assertEquals(zone, info.getPaymentZone());
        return Robolectric.buildActivity(PaymentActivityNew.class, started[0]).setup().get();
    }
}
