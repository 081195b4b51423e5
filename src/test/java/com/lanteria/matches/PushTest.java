package com.lanteria.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galbeto.sdk.service.FcmListenerService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** A push message delivered to the app's FcmListenerService shows the app's notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends MatchesTestSupport {

    @Test
    public void aDeliveredPushMessageShowsTheNotification() throws Exception {
        registerOnServer("me@mail.example", PASSWORD);
        final Store.Member anna = registerOnServer("anna@mail.example", PASSWORD);
        signIn("me@mail.example");

        Bundle push = new Bundle();
        push.putString("from", "sender-id");
        push.putString("action", "show_profile");
        push.putString("id", "push-1");
        push.putString("from_oid", anna.id);
        push.putString("title", "New visitor");
        push.putString("message", "Somebody viewed your profile");
        FcmListenerService service = Robolectric.buildService(FcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage(push));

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

        // tapping it starts the app with the action and the sender the push named
        notification.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (tapped != null && tapped.getStringExtra("from_oid") == null) {
            tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(tapped);
        assertEquals(anna.id, tapped.getStringExtra("from_oid"));
        assertEquals("view", tapped.getStringExtra("action"));
    }
}
