package com.lanteria.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galbeto.sdk.service.FcmListenerService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.Store;
import tn.network.core.models.data.profile.Profile;

/**
 * A push message delivered to the app's FcmListenerService shows the app's notification; tapping
 * it opens the screen the push names. With the app on screen it shows as a banner over the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends MatchesTestSupport {

    @Test
    public void aDeliveredPushMessageShowsTheNotification() throws Exception {
        registerOnServer("me@mail.example", PASSWORD);
        final Store.Member anna = registerOnServer("anna@mail.example", PASSWORD);
        signIn("me@mail.example");
        Intent tapped = deliverPush(anna);
        auth.pause().stop().destroy(); // the user had left the app
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        Robolectric.buildActivity(Class.forName(tapped.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), tapped).setup();
        waitForProfile(waitForMainScreen(), anna);
    }

    @Test
    public void aPushTappedAfterHomeOpensItsProfile() throws Exception {
        registerOnServer("me@mail.example", PASSWORD);
        Store.Member anna = registerOnServer("anna@mail.example", PASSWORD);
        ActivityController<com.lanteria.ui.MainActivity> main = logInAs("me@mail.example");
        auth.pause().stop();
        main.pause().stop(); // Home
        Intent tapped = deliverPush(anna);
        // the system starts the sign-in screen the notification names, which hands the push on to
        // the main screen; the system brings the running main screen back with that intent
        Robolectric.buildActivity(Class.forName(tapped.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), tapped).setup();
        main.restart().newIntent(startedMainIntent()).resume();
        waitForProfile(main, anna);
    }

    @Test
    public void aPushWhileTheAppIsOnScreenShowsItsBannerWhichGoesWithTheScreen() throws Exception {
        registerOnServer("me@mail.example", PASSWORD);
        Store.Member anna = registerOnServer("anna@mail.example", PASSWORD);
        ActivityController<com.lanteria.ui.MainActivity> main = logInAs("me@mail.example");
        final ShadowWindowManagerImpl windows = Shadow.extract(main.get().getWindowManager());
        final List<View> before = new ArrayList<View>(windows.getViews());
        sendPush(anna);
        waitFor("the banner over the screen", new Callable<Boolean>() {
            public Boolean call() {
                return windows.getViews().size() > before.size();
            }
        });
        List<View> banner = new ArrayList<View>(windows.getViews());
        banner.removeAll(before);
        main.pause().stop().destroy(); // the user leaves the app
        assertFalse(windows.getViews().contains(banner.get(0)));
    }

    /** The push of a profile visit reaches FcmListenerService; answers the intent of its notification. */
    private Intent deliverPush(Store.Member anna) throws Exception {
        sendPush(anna);
        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", new Callable<Boolean>() {
            public Boolean call() {
                return !shadowOf(notifications).getAllNotifications().isEmpty();
            }
        });
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New visitor", shadowOf(notification).getContentTitle().toString());
        assertEquals("Somebody viewed your profile", shadowOf(notification).getContentText().toString());

        // tapping it: the system starts the activity its content intent names, with its extras
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(anna.id, tapped.getStringExtra("from_oid"));
        assertEquals("view", tapped.getStringExtra("action"));
        return tapped;
    }

    private static void sendPush(Store.Member anna) {
        Bundle push = new Bundle();
        push.putString("from", "sender-id");
        push.putString("action", "show_profile");
        push.putString("id", "push-1");
        push.putString("from_oid", anna.id);
        push.putString("title", "New visitor");
        push.putString("message", "Somebody viewed your profile");
        FcmListenerService service = Robolectric.buildService(FcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage(push));
    }

    private Intent startedMainIntent() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("the main screen to be started", new Callable<Boolean>() {
            public Boolean call() {
                for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    if (com.lanteria.ui.MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                        started[0] = next;
                    }
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    private void waitForProfile(final ActivityController<com.lanteria.ui.MainActivity> main, final Store.Member anna)
            throws Exception {
        waitFor("the profile the push names", new Callable<Boolean>() {
            public Boolean call() {
                Fragment page = mainPage(main.get());
                Profile shown = page.getArguments() == null ? null
                        : page.getArguments().<Profile>getParcelable(Profile.class.getName());
                return shown != null && anna.id.equals(shown.getId()) && page.getView() != null;
            }
        });
    }
}
