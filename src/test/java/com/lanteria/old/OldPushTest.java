package com.lanteria.old;

import static com.lanteria.old.OldChatTest.memberApi;
import static com.lanteria.old.OldChatTest.signInController;
import static com.lanteria.old.OldChatTest.waitForTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import com.lanteria.C2DMReceiver;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.ChatRoomActivity;
import com.lanteria.activities.GeoSearchMapActivity;
import com.lanteria.activities.GeoSearchResultsActivity;
import com.lanteria.activities.MailboxActivity;
import com.lanteria.activities.MailboxMessageActivity;
import com.lanteria.activities.MainTabActivity;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import oldserver.MobileApplicationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * C2DM: the registration id the Google services hand to C2DMReceiver goes to the server, and a
 * pushed message reaches PushMessageManager: with the app on screen it asks and then runs the
 * push's action (the chat, the map), without it the push becomes the app's notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldPushTest extends OldAppTestSupport {

    @Test
    public void theRegistrationIdGoesToTheServer() throws Exception {
        // the app asked the Google services for an id when it started
        Intent register = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(C2DMReceiver.ACTION_REGISTER, register.getAction());
        signInController(this, "tom");
        // the Google services answer with the id
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(C2DMReceiver.ACTION_REGISTRATION)
                .addCategory("com.lanteria").setClass(RuntimeEnvironment.getApplication(), C2DMReceiver.class)
                .putExtra("registration_id", "c2dm-id-of-this-device"));
        waitFor("the id on the server", new Callable<Boolean>() {
            public Boolean call() {
                return server.getRequestedActions().contains("push_notification_receive_token");
            }
        });
    }

    @Test
    public void aPushWithTheAppOnScreenAsksAndOpensTheChat() throws Exception {
        ActivityController<MainTabActivity> main = signInController(this, "tom");
        MobileApplicationServer.Member anna = server.findMember("anna");
        push(new Intent().putExtra("title", "New chat").putExtra("message", "anna wants to chat with you")
                .putExtra("ticker", "anna wants to chat").putExtra("action", "show_chat")
                .putExtra("from_oid", String.valueOf(anna.oid)).putExtra("id", "77").putExtra("com.lanteria.is_push", "1"));
        waitFor("the push's question", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        assertEquals("anna wants to chat with you", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ChatRoomActivity chatScreen = waitForTab(main.get(), ChatRoomActivity.class);
        assertEquals(anna.oid, chatScreen.getIntent().getIntExtra(ChatRoomActivity.USER_ID, -1));
        waitFor("the tracked click", new Callable<Boolean>() {
            public Boolean call() {
                return server.getRequestedActions().contains("push_notification_receive_click");
            }
        });
    }

    @Test
    public void aMapPushOpensTheMapAndAPageForAMapClosedMeanwhileIsLeft() throws Exception {
        final ActivityController<MainTabActivity> main = signInController(this, "tom");
        final GeoSearchMapActivity map;
        final GeoSearchResultsActivity list;
        synchronized (server) { // the server is slow to answer the map's first page
            push(new Intent().putExtra("title", "Nearby").putExtra("message", "See who is near you")
                    .putExtra("action", "show_map").putExtra("id", "81").putExtra("com.lanteria.is_push", "1"));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            map = waitForFrame(main.get(), GeoSearchMapActivity.class);
            // the user goes to the list and opens the map again
            map.findViewById(R.id.geo_search_results_map_list_view_button).performClick();
            list = waitForFrame(main.get(), GeoSearchResultsActivity.class);
            shadowOf(list).clickMenuItem(Menu.FIRST + 1);
            waitFor("a new map", new Callable<Boolean>() {
                public Boolean call() {
                    return currentFrame(main.get()) instanceof GeoSearchMapActivity && currentFrame(main.get()) != map;
                }
            });
        }
        waitFor("the page on the list", new Callable<Boolean>() {
            public Boolean call() {
                return !OldGeoMenuTest.names(list).isEmpty();
            }
        });
    }

    @Test
    public void aPushWithoutTheAppOnScreenBecomesItsNotification() throws Exception {
        ActivityController<MainTabActivity> main = signInController(this, "tom");
        // the user sees Nearby, and the app goes to the background
        waitForFrame(main.get(), GeoSearchResultsActivity.class);
        main.pause().stop();
        push(new Intent().putExtra("title", "Lanteria").putExtra("message", "You have new mail")
                .putExtra("ticker", "New mail").putExtra("action", "show_mail").putExtra("id", "78"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New mail", notification.tickerText.toString());
        assertEquals("Lanteria", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("You have new mail", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainTabActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("show_mail", tap.getStringExtra("action"));
        assertNotNull(tap.getStringExtra("id"));
        // a mail push without a message id opens the inbox
        OldNotificationTest.tap(main, notification);
        waitForTab(main.get(), MailboxActivity.class);
    }

    @Test
    public void aTappedMailPushOpensItsMail() throws Exception {
        ActivityController<MainTabActivity> main = twoMailsThenHome();
        // C2DM delivers every extra as a String
        push(mailPush());
        OldNotificationTest.tap(main, theNotification());
        MailboxMessageActivity message = waitForTab(main.get(), MailboxMessageActivity.class);
        assertTrue(visibleTexts(message).toString(), visibleTexts(message).contains("Up for a walk?"));
        assertFalse(visibleTexts(message).contains("Brunch at ten?"));
    }

    @Test
    public void aTappedChatPushOpensItsChat() throws Exception {
        ActivityController<MainTabActivity> main = twoMailsThenHome();
        MobileApplicationServer.Member anna = server.findMember("anna");
        push(new Intent().putExtra("title", "New chat").putExtra("message", "anna wants to chat with you")
                .putExtra("ticker", "anna wants to chat").putExtra("action", "show_chat")
                .putExtra("from_oid", String.valueOf(anna.oid)).putExtra("id", "80"));
        OldNotificationTest.tap(main, theNotification());
        ChatRoomActivity chatScreen = waitForTab(main.get(), ChatRoomActivity.class);
        assertEquals(anna.oid, chatScreen.getIntent().getIntExtra(ChatRoomActivity.USER_ID, -1));
    }

    @Test
    public void aTappedMailPushOpensItsMailInANewMainScreen() throws Exception {
        ActivityController<MainTabActivity> main = twoMailsThenHome();
        // the system destroys the main screen in the background
        main.destroy();
        push(mailPush());
        ActivityController<MainTabActivity> shown = OldNotificationTest.tap(main, theNotification());
        assertNotSame(main, shown);
        MailboxMessageActivity message = waitForTab(shown.get(), MailboxMessageActivity.class);
        assertTrue(visibleTexts(message).toString(), visibleTexts(message).contains("Up for a walk?"));
    }

    /** tom signs in, sees anna's two mails in his inbox, goes back to Nearby, then Home. */
    private ActivityController<MainTabActivity> twoMailsThenHome() throws Exception {
        MobileApplicationServer.Member anna = server.findMember("anna");
        // the server keeps anna's copies as mails 1 and 3, tom's as mails 2 and 4
        memberApi(server.getPort(), anna.screenname, anna.password, "send_internal_mail_message&screenname=tom&subject=Saturday"
                + "&message=" + URLEncoder.encode("Up for a walk?", "UTF-8"), null);
        memberApi(server.getPort(), anna.screenname, anna.password, "send_internal_mail_message&screenname=tom&subject=Sunday"
                + "&message=" + URLEncoder.encode("Brunch at ten?", "UTF-8"), null);
        ActivityController<MainTabActivity> main = signInController(this, "tom");
        main.get().findViewById(R.id.main_tabs_mailbox).performClick();
        final MailboxActivity mailbox = waitForTab(main.get(), MailboxActivity.class);
        waitFor("the mails in the inbox", new Callable<Boolean>() {
            public Boolean call() {
                return visibleTexts(mailbox).contains("Saturday") && visibleTexts(mailbox).contains("Sunday");
            }
        });
        main.get().findViewById(R.id.main_tabs_geo_search).performClick();
        waitForFrame(main.get(), GeoSearchResultsActivity.class);
        main.pause().stop();
        return main;
    }

    private static Intent mailPush() {
        return new Intent().putExtra("title", "Lanteria").putExtra("message", "anna: Saturday").putExtra("ticker", "New mail")
                .putExtra("action", "show_mail").putExtra("message_id", "2").putExtra("id", "79");
    }

    private static Notification theNotification() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    /** The Google services deliver a pushed message to the app. */
    private static void push(Intent message) {
        RuntimeEnvironment.getApplication().sendBroadcast(message.setAction(C2DMReceiver.ACTION_RECEIVE).addCategory("com.lanteria")
                .setClass(RuntimeEnvironment.getApplication(), C2DMReceiver.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
