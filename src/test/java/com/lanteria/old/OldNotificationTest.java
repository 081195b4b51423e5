package com.lanteria.old;

import static com.lanteria.old.OldChatTest.memberApi;
import static com.lanteria.old.OldChatTest.signInController;
import static com.lanteria.old.OldChatTest.waitForTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.activities.ChatRoomActivity;
import com.lanteria.activities.MailboxMessageActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.services.IMBService;
import com.lanteria.services.LocationTrackingService;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Callable;

import oldserver.MobileApplicationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The app's notifications (NotificationManager) for a new chat message and, from the periodic
 * IMBService, for new mail and winks; tapping one opens its screen. LocationTrackingService sends
 * the positions the system reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldNotificationTest extends OldAppTestSupport {

    @Test
    public void aChatMessageRaisesTheNotificationAndReadingTheChatClearsIt() throws Exception {
        final ActivityController<MainTabActivity> main = signInController(this, "tom");
        waitForChatLogin();
        MobileApplicationServer.Member anna = server.findMember("anna");
        OldChatTest.Peer peer = new OldChatTest.Peer(chat.getPort(), "anna", anna.password, "mob_app");
        try {
            peer.send("<message type='chat' to='" + ComponentManager.getUserManager().getCurrentUser().getId()
                    + "@chat/mob_app'><body>Coffee tomorrow?</body></message>");
            final NotificationManager notifications = notifications();
            final int id = anna.oid;
            waitFor("the chat notification", new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(notifications).getNotification("show_chat", id) != null;
                }
            });
            Notification notification = shadowOf(notifications).getNotification("show_chat", id);
            // the app cuts texts to 20 characters
            assertEquals("anna: Coffee tomorro...", notification.tickerText.toString());
            assertEquals("anna: Coffee tomorro...", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // tapping it opens the chat, which clears it
            tap(main, notification);
            ChatRoomActivity chatScreen = waitForTab(main.get(), ChatRoomActivity.class);
            assertEquals(anna.oid, chatScreen.getIntent().getIntExtra(ChatRoomActivity.USER_ID, -1));
            waitFor("the cleared notification", new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(notifications).getNotification("show_chat", id) == null;
                }
            });
        } finally {
            peer.close();
        }
    }

    @Test
    public void theImbServiceNotifiesNewMailAndWinks() throws Exception {
        ActivityController<MainTabActivity> main = signInController(this, "tom");
        // the main screen scheduled the service; the first run only notes the time
        runImbService();
        waitFor("the first check", new Callable<Boolean>() {
            public Boolean call() {
                return server.getRequestedActions().contains("get_user_winks_list");
            }
        });
        Thread.sleep(1100);
        MobileApplicationServer.Member anna = server.findMember("anna");
        memberApi(server.getPort(), anna.screenname, anna.password, "send_internal_mail_message&screenname=tom&subject="
                + URLEncoder.encode("Saturday", "UTF-8") + "&message=" + URLEncoder.encode("Up for a walk?", "UTF-8"), null);
        memberApi(server.getPort(), anna.screenname, anna.password, "send_wink&oid=" + server.findMember("tom").oid, null);

        runImbService();
        final NotificationManager notifications = notifications();
        final int annaId = anna.oid;
        waitFor("the mail and wink notifications", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(notifications).getNotification("show_mail", 1) != null
                        && shadowOf(notifications).getNotification("show_profile", annaId) != null;
            }
        });
        Notification mail = shadowOf(notifications).getNotification("show_mail", 1);
        assertEquals("anna: Saturday", mail.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Notification wink = shadowOf(notifications).getNotification("show_profile", annaId);
        assertEquals("anna winked at you", wink.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // tapping the mail notification opens the message
        tap(main, mail);
        MailboxMessageActivity message = waitForTab(main.get(), MailboxMessageActivity.class);
        assertTrue(visibleTexts(message).contains("Up for a walk?"));
    }

    @Test
    public void theLocationTrackingServiceSendsThePosition() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        signInController(this, "tom");
        // the system reports a position to the app's location updates
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(-33.7969);
        here.setLongitude(151.2860);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = startedService(LocationTrackingService.class);
        assertNotNull("LocationTrackingService started", started);
        Robolectric.buildService(LocationTrackingService.class, started).create().startCommand(0, 1);
        final MobileApplicationServer.Member tom = server.findMember("tom");
        waitFor("tom's position on the server", new Callable<Boolean>() {
            public Boolean call() {
                return Math.abs(tom.lat - -33.7969) < 1e-3 && Math.abs(tom.lon - 151.2860) < 1e-3;
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    private void waitForChatLogin() throws Exception {
        waitFor("the chat login", new Callable<Boolean>() {
            public Boolean call() {
                return ComponentManager.getXmppManager().isLoggedIn()
                        && chat.isOnline(String.valueOf(ComponentManager.getUserManager().getCurrentUser().getId()));
            }
        });
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The user taps the notification and the system starts its intent: the living main screen gets it
     * through onNewIntent where its launch mode or the intent's flags say so, otherwise a new main
     * screen is started with it. Returns the main screen the user then sees.
     */
    static ActivityController<MainTabActivity> tap(ActivityController<MainTabActivity> main, Notification notification) throws Exception {
        notification.contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), started.getComponent().getClassName());
        int launchMode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(started.getComponent(), 0).launchMode;
        if (!main.get().isDestroyed() && (launchMode != ActivityInfo.LAUNCH_MULTIPLE
                || (started.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)) {
            main.newIntent(started);
            return main;
        }
        ActivityController<MainTabActivity> created = Robolectric.buildActivity(MainTabActivity.class, started).create();
        if (created.get().isFinishing()) {
            // finished in onCreate: the system destroys it and the living main screen comes back
            created.destroy();
            return main;
        }
        return created.start().postCreate(null).resume().visible();
    }

    /** The alarm the app set for IMBService goes off and the system runs the service. */
    static void runImbService() throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && IMBService.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                operation = alarm.operation;
            }
        }
        assertNotNull("the IMBService alarm", operation);
        operation.send();
        Intent started = startedService(IMBService.class);
        assertNotNull("IMBService started", started);
        Robolectric.buildService(IMBService.class, started).create().startCommand(0, 1);
    }

    static Intent startedService(Class<?> service) {
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        for (int i = started.size() - 1; i >= 0; i--) {
            Intent intent = started.get(i);
            if (intent.getComponent() != null && service.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
