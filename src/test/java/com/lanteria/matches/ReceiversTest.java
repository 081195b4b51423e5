package com.lanteria.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    @Test
    public void anInstallReferrerIsStoredWithItsUserKey() throws Exception {
        startApp();
        String referrer = "utm_source=partner&ukey=k42";
        // the store's broadcast reaches every receiver of it in the manifest, the older app's too
        application().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", java.net.URLEncoder.encode(referrer, "UTF-8")));
        idle();
        assertEquals(referrer, app().getVManager().getInstallReferrer());
        assertEquals("k42", ((com.galbeto.multisite.manager.PreferencesManagerMs) app().getVManager()).getCurrentUserId());
    }

    /** The older app's widget and push receivers, in the one manifest, leave the app alone: no error, no widget alarm. */
    @Test
    public void theOlderAppsWidgetAndPushDoNothingInTheApp() throws Exception {
        startApp();
        // the launcher places the widget; the push service registers and delivers
        application().sendBroadcast(new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
        application().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .addCategory("com.lanteria").putExtra("registration_id", "c2dm-id"));
        application().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.lanteria").putExtra("message", "Hello"));
        idle();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            assertFalse("a widget alarm", alarm.operation != null && shadowOf(alarm.operation).getSavedIntent()
                    .getComponent().getClassName().endsWith("UpdateService"));
        }
    }

    @Test
    public void aLostConnectionIsShown() throws Exception {
        final com.galbeto.multisite.ui.activity.AuthActivity screen = startApp();
        shadowOf((android.net.ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        application().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                .setClass(application(), com.galbeto.sdk.receiver.NetworkConnectionReceiver.class));
        waitFor("the connection-lost message", new Callable<Boolean>() {
            public Boolean call() {
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && viewWithText(dialog.getWindow().getDecorView(),
                        screen.getString(StringIds.notification_network_connection_lost)) != null;
            }
        });
    }

    @Test
    public void anInstalledPartnerAppGetsItsReferrer() throws Exception {
        startApp();
        app().getVManager().setCrossImbAppInstallBundle("com.partner.app");
        app().getVManager().setCrossImbAppInstallReferrer("utm_source=lanteria");
        // the device tells the receiver; what it sends goes to the partner app only
        final List<Intent> sentBroadcasts = new java.util.ArrayList<Intent>();
        android.content.ContextWrapper device = new android.content.ContextWrapper(application()) {
            @Override
            public void sendBroadcast(Intent intent) {
                sentBroadcasts.add(intent);
            }
        };
        new com.galbeto.sdk.receiver.PackageInstalledReceiver().onReceive(device,
                new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.partner.app")));
        assertEquals(1, sentBroadcasts.size());
        Intent sent = sentBroadcasts.get(0);
        assertEquals("com.android.vending.INSTALL_REFERRER", sent.getAction());
        assertEquals("com.partner.app", sent.getPackage());
        assertEquals("utm_source=lanteria", sent.getStringExtra("referrer"));
    }

    @Test
    public void aFinishedPartnerAppDownloadIsInstalled() throws Exception {
        startApp();
        android.app.DownloadManager downloads = (android.app.DownloadManager) application().getSystemService(Context.DOWNLOAD_SERVICE);
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1/partner.apk"));
        long id = downloads.enqueue(request);
        // the download finished successfully
        ((org.robolectric.shadows.ShadowDownloadManager.ShadowRequest) org.robolectric.shadow.api.Shadow.extract(request))
                .setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        app().getVManager().setCrossImbAppDownloadId(id);
        application().sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .setClass(application(), com.galbeto.multisite.receiver.ImbDownloadAppReceiver.class)
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = shadowOf(application()).getNextStartedActivity();
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(application()).getNextStartedActivity();
        }
        assertNotNull("the installer is started", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(0L, app().getVManager().getCrossImbAppDownloadId());
    }
}
