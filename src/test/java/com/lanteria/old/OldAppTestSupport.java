package com.lanteria.old;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.Settings;
import com.lanteria.activities.LoginActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.RegisterUserActivity;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import oldserver.MobileApplicationServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the older app (Application com.lanteria.DatingApplication, see each test's @Config) against
 * its server replacement, which is started on the port of the app's own server setting
 * (Settings.serverUrl) before each test and stopped after it.
 */
public abstract class OldAppTestSupport {

    protected MobileApplicationServer server;
    private static MobileApplicationServer running;

    @Before
    public void startServer() throws Exception {
        if (Boolean.getBoolean("oldapp.log")) {
            ShadowLog.stream = System.out;
        }
        resetProcessState();
        int port = URI.create(Settings.serverUrl.startsWith("http") ? Settings.serverUrl : "http://" + Settings.serverUrl).getPort();
        server = new MobileApplicationServer(port).start();
        running = server;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Robolectric keeps one class loader for the tests of a run, so the process-wide flags of the
     * older app (static fields) survive from one test to the next; a new process starts without them.
     */
    private static void resetProcessState() throws Exception {
        DatingApplication.setLogged(false);
        DatingApplication.setFullLogin(false);
        Settings.isFirstLogin = false;
        LoginActivity.needsRefresh = false;
        setStatic(DatingApplication.class, "haveUI", false);
        // the shared HTTP client (a static of NetworkManager) keeps the cookies of the last test's session
        Field client = Class.forName("com.lanteria.network.NetworkManager").getDeclaredField("httpClient");
        client.setAccessible(true);
        if (client.get(null) != null) {
            ((org.apache.http.impl.client.AbstractHttpClient) client.get(null)).getCookieStore().clear();
        }
        // MainTabActivity hosts its tabs with LocalActivityManager, which launches them through
        // ActivityThread; on Android 15 that first asks whether the intent is an SDK-sandbox
        // activity, which Robolectric's package manager can't answer. No app here uses the SDK
        // sandbox, so the platform flag for that check is turned off.
        com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags =
                new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(new com.android.sdksandbox.flags.FeatureFlagsImpl());
        flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        setStatic(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }


    /** Starts the older app's launcher and waits until the login screen replaces the splash. */
    protected LoginActivity startLoginScreen() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("the login screen", new Callable<Boolean>() {
            public Boolean call() {
                return login.findViewById(R.id.login_linear_layout).getVisibility() == View.VISIBLE;
            }
        });
        return login;
    }

    /** Waits until the activity has started another one of the given class and returns its intent. */
    protected static Intent waitForStarted(final ShadowActivity from, final Class<?> activity) throws Exception {
        waitFor(activity.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                Intent next = from.peekNextStartedActivity();
                return next != null && next.getComponent() != null
                        && activity.getName().equals(next.getComponent().getClassName());
            }
        });
        return from.getNextStartedActivity();
    }

    /**
     * Registers a new member through the app (first run: the login screen opens the registration
     * screen) and returns the main screen the login screen opens after the registration's login.
     */
    protected ActivityController<MainTabActivity> registerThroughApp(String email) throws Exception {
        LoginActivity login = startLoginScreen();
        ShadowActivity loginShadow = shadowOf(login);
        Intent registerIntent = waitForStarted(loginShadow, RegisterUserActivity.class);
        RegisterUserActivity register = Robolectric.buildActivity(RegisterUserActivity.class, registerIntent).setup().get();
        ((EditText) register.findViewById(R.id.register_email_edit_text)).setText(email);
        register.findViewById(R.id.register_join_button).performClick();
        Intent mainIntent = waitForStarted(loginShadow, MainTabActivity.class);
        return Robolectric.buildActivity(MainTabActivity.class, mainIntent).setup();
    }

    /** Runs the main looper (callbacks of the app's AsyncTasks) until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what + "; the server replacement saw " + (running == null ? "nothing" : running.getRequestedActions()));
    }

    /** The texts of the visible TextViews (and so Buttons, EditTexts, CheckBoxes) of an activity. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (((TextView) view).getHint() != null) {
                texts.add("[" + ((TextView) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
