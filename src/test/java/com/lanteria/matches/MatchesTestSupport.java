package com.lanteria.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galbeto.multisite.ui.activity.AuthActivity;
import com.galbeto.multisite.ui.fragment.SettingsAction;
import com.galbeto.multisite.ui.fragment.SettingsFragment;
import com.lanteria.auth.AuthTestSupport;
import com.lanteria.ui.MainActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/**
 * The user of the app, and other members who act through the server replacement's own API (their
 * own session, as their app would send it).
 */
public abstract class MatchesTestSupport extends AuthTestSupport {

    /** Another member: registered on the server, signed in there with a session of its own. */
    protected class OtherMember {
        public final Store.Member member;
        final String session;

        public OtherMember(String email) throws Exception {
            member = registerOnServer(email, PASSWORD);
            HttpURLConnection login = post("/multisite/LoginMsAction",
                    "{\"login\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}", null);
            session = login.getHeaderField("X-Session-Token");
            login.getInputStream().close();
            assertNotNull(session);
        }

        JsonObject act(String action, String userId) throws Exception {
            return send(action, "{\"userId\":\"" + userId + "\"}");
        }

        /** Sends the action with this JSON body, as the member's app does; answers the server's answer. */
        public JsonObject send(String action, String json) throws Exception {
            String path = action.endsWith("MsAction") || action.equals("GetProfileLikes")
                    ? "/multisite/" + action : "/phoenix/" + action;
            HttpURLConnection connection = post(path, json, session);
            InputStream in = connection.getInputStream();
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            return new JsonParser().parse(text).getAsJsonObject();
        }
    }

    protected HttpURLConnection post(String path, String body, String session) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path)
                .openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (session != null) {
            connection.setRequestProperty("X-Session-Token", session);
        }
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        assertEquals(200, connection.getResponseCode());
        return connection;
    }

    /** Starts the app and logs the member in through the login screen; returns the main screen. */
    protected ActivityController<com.lanteria.ui.MainActivity> logInAs(String email) throws Exception {
        startApp();
        logIn(openLogin(), email, PASSWORD);
        return waitForMainScreen();
    }

    /**
     * SETTINGS → Log out, until the app has started the sign-in screen; the system then destroys
     * the main and the former sign-in screens. Returns the intent of the sign-in screen.
     */
    protected Intent logOutFromSettings(ActivityController<MainActivity> main) throws Exception {
        SettingsFragment settings = openFromMenu(main.get(), "SETTINGS", SettingsFragment.class);
        ListView list = (ListView) settings.getView().findViewById(com.lanteria.R.id.settings_list);
        int logOut = SettingsAction.LOG_OUT.ordinal();
        list.performItemClick(list.getAdapter().getView(logOut, null, list), logOut, logOut);
        final Intent[] signIn = new Intent[1];
        waitFor("the sign-in screen to be started", new Callable<Boolean>() {
            public Boolean call() {
                Intent next;
                while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (AuthActivity.class.getName().equals(next.getComponent().getClassName())) {
                        signIn[0] = next;
                    }
                }
                return signIn[0] != null;
            }
        });
        main.pause().stop().destroy();
        auth.pause().stop().destroy();
        return signIn[0];
    }

    /**
     * Starts the app and logs the member in through the login screen, up to the moment the sign-in
     * screen starts the main screen (which is not built).
     */
    protected void signIn(String email) throws Exception {
        startApp();
        logIn(openLogin(), email, PASSWORD);
        waitFor("the login to finish", new Callable<Boolean>() {
            public Boolean call() {
                android.content.Intent next = org.robolectric.Shadows.shadowOf(
                        org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && next.getComponent() != null && next.getComponent().getClassName()
                        .equals(com.lanteria.ui.MainActivity.class.getName());
            }
        });
    }

    /**
     * The device's part of the alarm the Application set for ActivityService: its PendingIntent
     * goes off and the service it starts is created and started.
     */
    protected void fireActivityAlarm() throws Exception {
        android.app.AlarmManager alarms = (android.app.AlarmManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE);
        android.app.PendingIntent operation = null;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm
                : org.robolectric.Shadows.shadowOf(alarms).getScheduledAlarms()) {
            android.content.Intent target = org.robolectric.Shadows.shadowOf(alarm.operation).getSavedIntent();
            if (target.getComponent() != null && com.galbeto.multisite.service.ActivityService.class.getName()
                    .equals(target.getComponent().getClassName())) {
                operation = alarm.operation;
            }
        }
        assertNotNull("the Application set the alarm of ActivityService", operation);
        operation.send();
        android.content.Intent started;
        do {
            started = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                    .getNextStartedService();
            assertNotNull("the alarm started ActivityService", started);
        } while (!com.galbeto.multisite.service.ActivityService.class.getName().equals(started.getComponent().getClassName()));
        org.robolectric.Robolectric.buildService(com.galbeto.multisite.service.ActivityService.class, started)
                .create().startCommand(0, 1);
    }

    /** The shown view under root (e.g. an action of the action bar, a tab) whose text is the text. */
    protected static android.view.View viewWithText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())
                && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = viewWithText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until COMMUNICATIONS' list pane has slid in or out (the redraw runs the slide one frame at a time). */
    protected void waitForList(final FragmentActivity main, final boolean shown) throws Exception {
        waitFor("the list pane " + (shown ? "in" : "out"), new Callable<Boolean>() {
            public Boolean call() {
                android.support.v4.widget.SlidingPaneLayout pane = (android.support.v4.widget.SlidingPaneLayout)
                        main.findViewById(com.lanteria.R.id.sliding_pane_layout);
                pane.computeScroll();
                return pane.isOpen() == shown;
            }
        });
    }

    /** Waits until the activity shows the text somewhere. */
    protected void waitForText(final FragmentActivity activity, final String text) throws Exception {
        waitFor("\"" + text + "\" on the screen", new Callable<Boolean>() {
            public Boolean call() {
                return visibleTexts(activity).toString().contains(text);
            }
        });
    }
}
