package com.lanteria.likeornot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.fragment.LikeOrNotFragment;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.model.payment.StartPaymentInfo;
import com.lanteria.auth.AuthTestSupport;
import com.lanteria.ui.c.LikeResultFragment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Store;
import tn.network.core.models.data.profile.Profile;

/**
 * The like-or-not screen from the app's start: members are set up through the server's own API
 * (as each member's app would send it), the user logs in through the login screen and opens
 * LIKE_OR_NOT from the drawer.
 */
public abstract class LikeOrNotTestSupport extends AuthTestSupport {

    /** A member of the server and the session its own app holds. */
    protected static class Account {
        public Store.Member member;
        public String session;
    }

    protected ActivityController<com.lanteria.ui.MainActivity> main;

    /** Registers a member as its app does (RegistrationMsAction) and keeps its session. */
    protected Account member(String email, String gender, String targetGender, int photos) throws Exception {
        String body = "{\"registrationData\":{\"emailOrPhone\":\"" + email + "\",\"password\":\"" + PASSWORD
                + "\",\"gender\":\"" + gender + "\",\"targetGender\":\"" + targetGender + "\",\"birthdayTime\":631152000000},"
                + "\"acceptTerms\":true,\"phoneRegistration\":false}";
        Account account = new Account();
        account.session = post("RegistrationMsAction", null, body)[0];
        account.member = server.getStore().findByLogin(email);
        assertNotNull(account.member);
        for (int i = 0; i < photos; i++) {
            post("UploadPhotoMsAction", account.session, "{\"photo\":\"" + png(photoCount++) + "\",\"primary\":" + (i == 0) + "}");
        }
        return account;
    }

    /** The member likes another one from its own app. */
    protected void like(Account account, Store.Member other) throws Exception {
        post("LikeProfileMsAction", account.session, "{\"userId\":\"" + other.id + "\"}");
    }

    /** POSTs an action of the app's API; answers the session header and the body. */
    protected String[] post(String action, String session, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/multisite/" + action).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (session != null) {
            connection.setRequestProperty("X-Session-Token", session);
        }
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            answer.write(buffer, 0, n);
        }
        in.close();
        String text = answer.toString("UTF-8");
        if (!text.contains("\"status\":true")) {
            fail(action + " answered " + text);
        }
        return new String[]{connection.getHeaderField("X-Session-Token"), text};
    }

    private int photoCount;

    /** A PNG of its own for each number (the server refuses a photo another member has). */
    private static String png(int shade) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(shade % 256, shade / 256 % 256, 200));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** Starts the app and logs the account in through the login screen; returns at the main screen. */
    protected void logInFromStart(String email) throws Exception {
        startApp();
        logIn(openLogin(), email, PASSWORD);
        main = waitForMainScreen();
    }

    /** Opens LIKE_OR_NOT from the side menu. */
    protected LikeOrNotFragment openLikeOrNot() throws Exception {
        return openFromMenu(main.get(), "LIKE_OR_NOT", LikeResultFragment.class);
    }

    private static void assertTrue(String what, boolean condition) {
        org.junit.Assert.assertTrue(what, condition);
    }

    /** Waits until the screen shows a member other than the one given (null: any member). */
    protected Profile waitForCardOtherThan(final LikeOrNotFragment screen, final Profile before) throws Exception {
        waitFor("a member's card", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Profile shown = shownProfile(screen);
                return shown != null && (before == null || !before.getId().equals(shown.getId()))
                        && screen.getView().findViewById(R.id.like_or_not_actions).isEnabled();
            }
        });
        return shownProfile(screen);
    }

    /** The member whose photos the screen shows (LikeOrNotFragment.profile). */
    protected static Profile shownProfile(LikeOrNotFragment screen) throws Exception {
        Field field = LikeOrNotFragment.class.getDeclaredField("profile");
        field.setAccessible(true);
        return (Profile) field.get(screen);
    }

    protected static void tap(LikeOrNotFragment screen, int id) {
        click(screen.getView().findViewById(id));
    }

    /** Waits for the payment screen the app starts (PaymentActivityNew for an unpaid user); its zone. */
    protected PaymentZone waitForPayment() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("the payment screen", new Callable<Boolean>() {
            public Boolean call() {
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && next.getComponent().getClassName().contains("Payment")) {
                        started[0] = next;
                    }
                }
                return started[0] != null;
            }
        });
        StartPaymentInfo info = started[0].getParcelableExtra(StartPaymentInfo.class.getSimpleName());
        return info == null ? null : info.getPaymentZone();
    }
}
