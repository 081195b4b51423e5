package com.lanteria.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.manager.NotificationManagerMs;
import com.galbeto.multisite.receiver.RemindToFinishRegReceiver;
import com.galbeto.multisite.service.ActivityService;
import com.galbeto.sdk.StringIds;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The receivers of the manifest, each on its broadcast, on a device where nobody is signed in. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest extends MatchesTestSupport {

    private Application application() {
        return RuntimeEnvironment.getApplication();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) application().getSystemService(Context.ALARM_SERVICE));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /** The body line of the app's own notification view. */
    private String body(Notification notification) {
        android.view.View view = notification.contentView.apply(application(), new android.widget.FrameLayout(application()));
        return ((android.widget.TextView) view.findViewById(com.galbeto.multisite.ViewIds.notification_body)).getText().toString();
    }

    @Test
    public void bootSetsTheActivityAlarmAndTheLoginReminderShowsAndComesBack() throws Exception {
        startApp();
        NotificationManagerMs reminders = (NotificationManagerMs) app().getNotificationManager();
        // a login reminder stored before the device went off
        reminders.storeReminderTime(System.currentTimeMillis() + 3600000L, "remind_to_login");
        alarms().getScheduledAlarms().clear();

        application().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        boolean activityAlarm = false;
        boolean loginAlarm = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent target = shadowOf(alarm.operation).getSavedIntent();
            activityAlarm |= target.getComponent() != null
                    && ActivityService.class.getName().equals(target.getComponent().getClassName());
            loginAlarm |= "remind_to_login".equals(target.getStringExtra("extras_key_type"));
        }
        assertTrue("boot sets the activity alarm", activityAlarm);
        assertTrue("boot restores the login reminder", loginAlarm);

        // the reminder's alarm goes off
        reminders.getLoginReminderIntent(application()).send();
        waitFor("the login reminder", new Callable<Boolean>() {
            public Boolean call() {
                return !notifications().isEmpty();
            }
        });
        assertEquals(application().getString(StringIds.login_reminder_message), body(notifications().get(0)));
        assertTrue("the next reminder is stored",
                app().getVManager().getLong("remind_to_login", false) > System.currentTimeMillis());
    }

    @Test
    public void theFinishRegistrationReminderShowsWhileNobodyIsSignedIn() throws Exception {
        startApp();
        application().sendBroadcast(new Intent(application(), RemindToFinishRegReceiver.class));
        waitFor("the finish-registration reminder", new Callable<Boolean>() {
            public Boolean call() {
                return !notifications().isEmpty();
            }
        });
        Notification notification = notifications().get(0);
        assertNotNull(notification);
        // the app shortens long bodies with "..."
        String body = body(notification);
        assertTrue(body, body.endsWith("...") && application().getString(
                StringResourceIds.notification_remind_to_finish_reg_text).startsWith(body.substring(0, body.length() - 3)));
    }
}
