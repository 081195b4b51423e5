package com.lanteria.old;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.Settings;
import com.lanteria.activities.LoginActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.RegisterUserActivity;
import com.lanteria.auth.AuthTestSupport;
import com.lanteria.models.User;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;

import oldserver.MobileApplicationServer;
import xmppserver.XmppServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
    /** The chat server on the app's chat setting (Settings.JABBER_HOST_NAME, JABBER_PORT); it signs in the old server's members. */
    protected XmppServer chat;
    private static MobileApplicationServer running;

    @Before
    public void startServer() throws Exception {
        if (Boolean.getBoolean("oldapp.log")) {
            ShadowLog.stream = System.out;
        }
        resetProcessState();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ChildActivityParents());
        int port = URI.create(Settings.serverUrl.startsWith("http") ? Settings.serverUrl : "http://" + Settings.serverUrl).getPort();
        // another run on this machine may still hold the port for a while
        for (long end = System.currentTimeMillis() + 120000; server == null; Thread.sleep(500)) {
            try {
                server = new MobileApplicationServer(port).start();
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
        running = server;
        chat = startChat(server, Settings.JABBER_PORT);
    }

    /** A chat server whose accounts are the members of the older app's server (login = screen name, JID = member id). */
    public static XmppServer startChat(final MobileApplicationServer members, int port) throws Exception {
        XmppServer chat = new XmppServer();
        chat.setAccounts(new XmppServer.Accounts() {
            public XmppServer.Account authenticate(String login, String password) {
                MobileApplicationServer.Member m = members.findMember(login);
                return m == null || !m.password.equals(password) ? null
                        : new XmppServer.Account(String.valueOf(m.oid), m.screenname, m.password, m.screenname, m.gender);
            }
        });
        for (long end = System.currentTimeMillis() + 120000; chat.getPort() < 0; Thread.sleep(500)) {
            try {
                chat.start(port);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
        return chat;
    }

    @After
    public void stopServer() throws Exception {
        // the payment switches are process state too: the app (or a test's build) changes them
        Settings.PAYPAL_ENABLED = false;
        Settings.ZONG_ENABLED = false;
        Settings.IN_APP_PURCHASES_ENABLED = true;
        endChatProcess();
        if (server != null) {
            server.stop();
        }
        if (chat != null) {
            chat.stop();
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

    /**
     * Smack keeps its connection-creation listeners in a static set: the managers of this test's
     * Application (a process of their own) leave it, and its connection closes.
     */
    private static void endChatProcess() throws Exception {
        if (ComponentManager.getXmppManager() != null && ComponentManager.getXmppManager().connection != null
                && ComponentManager.getXmppManager().connection.isConnected()) {
            ComponentManager.getXmppManager().connection.disconnect();
        }
        Field created = org.jivesoftware.smack.XMPPConnection.class.getDeclaredField("connectionEstablishedListeners");
        created.setAccessible(true);
        for (Object listener : (java.util.Set<?>) created.get(null)) {
            if (listener.getClass().getName().startsWith("com.lanteria.")) {
                org.jivesoftware.smack.XMPPConnection.removeConnectionCreationListener(
                        (org.jivesoftware.smack.ConnectionCreationListener) listener);
            }
        }
    }

    /**
     * Robolectric's shadow answers Activity.getParent() from a field of its own, so the child
     * activities of an ActivityGroup (the main screen's frames, the profile editor's tabs) are
     * given the parent the platform attached them to (Activity.mParent).
     */
    private static class ChildActivityParents implements android.app.Application.ActivityLifecycleCallbacks {
        public void onActivityPreCreated(Activity activity, android.os.Bundle state) {
            try {
                Field parent = Activity.class.getDeclaredField("mParent");
                parent.setAccessible(true);
                shadowOf(activity).setParent((Activity) parent.get(activity));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        public void onActivityCreated(Activity activity, android.os.Bundle state) { }
        public void onActivityStarted(Activity activity) { }
        public void onActivityResumed(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivityStopped(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) { }
        public void onActivityDestroyed(Activity activity) { }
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

    /** Signs a member of the server in on the login screen (made paid or not first) and opens the main screen. */
    protected MainTabActivity signInAsMember(String name, boolean paid) throws Exception {
        MobileApplicationServer.Member member = server.findMember(name);
        member.paid = paid;
        LoginActivity login = startLoginScreen();
        ((EditText) login.findViewById(R.id.login_username_edit_text)).setText(member.screenname);
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText(member.password);
        ((android.widget.CheckBox) login.findViewById(R.id.login_autologin_checkbox)).setChecked(false);
        login.findViewById(R.id.sign_in_button).performClick();
        Intent mainIntent = waitForStarted(shadowOf(login), MainTabActivity.class);
        return Robolectric.buildActivity(MainTabActivity.class, mainIntent).setup().get();
    }

    /** The frame (child activity of the LocalActivityManager) the main screen shows now. */
    protected static Activity currentFrame(MainTabActivity main) {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** Waits until the main screen shows a frame of this class and returns it. */
    protected static <T extends Activity> T waitForFrame(final MainTabActivity main, final Class<T> frame) throws Exception {
        waitFor("the frame " + frame.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                return frame.isInstance(currentFrame(main));
            }
        });
        return frame.cast(currentFrame(main));
    }

    /** The friend, online, is in the member's friends (the member's roster group "Friends"). */
    protected MobileApplicationServer.Member onlineFriendOf(String member, String friendName) throws Exception {
        MobileApplicationServer.Member friend = server.findMember(friendName);
        friend.online = true;
        OldChatTest.Peer before = new OldChatTest.Peer(chat.getPort(), member, server.findMember(member).password, "home");
        before.send("<iq type='set' id='f1'><query xmlns='jabber:iq:roster'><item jid='" + friend.oid
                + "@chat' name='" + friendName + "'><group>Friends</group></item></query></iq>");
        before.await("the roster answer", "iq", "id", "f1");
        before.close();
        return friend;
    }

    /** Waits until the app, through its chat, knows the friend to be online. */
    protected static void waitForOnlineFriend(final MobileApplicationServer.Member friend) throws Exception {
        waitFor(friend.screenname + " online among the friends", new Callable<Boolean>() {
            public Boolean call() {
                for (User user : ComponentManager.getUserManager().getFriends()) {
                    if (user.getId() == friend.oid && user.getVCard() != null && user.getVCard().isOnline()) {
                        return true;
                    }
                }
                return false;
            }
        });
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
        return AuthTestSupport.visibleTexts(activity);
    }

    /** Lays the screen out on a 720x1280 display until the map, sized now, has placed its members; the window's root. */
    protected static View layOutMap(Activity main, View mapView) {
        View root = main.getWindow().getDecorView();
        for (int i = 0; i < 10; i++) {
            mapView.requestLayout();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
        return root;
    }
}
