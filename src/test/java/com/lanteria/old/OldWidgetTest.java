package com.lanteria.old;

import static com.lanteria.old.OldChatTest.memberApi;
import static com.lanteria.old.OldChatTest.signInController;
import static com.lanteria.old.OldChatTest.waitForTab;
import static com.lanteria.old.OldNotificationTest.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.FriendListActivity;
import com.lanteria.activities.GeoSearchMapActivity;
import com.lanteria.activities.LoginActivity;
import com.lanteria.activities.MailboxActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.widgets.BarWidgetProvider;
import com.lanteria.network.DefaultConnectionListener;
import com.lanteria.services.IMBService;

import java.util.concurrent.Callable;

import oldserver.MobileApplicationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The home-screen widget BarWidgetProvider: its UpdateService shows the unread mail and the online
 * friends the app knows, and its buttons open the mailbox, the friends and the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class, shadows = OldWidgetTest.WidgetHost.class)
public class OldWidgetTest extends OldAppTestSupport {

    /**
     * The home screen's widget service: Robolectric's widget host takes updates by widget id; the
     * app updates its widget by provider (updateAppWidget(ComponentName, RemoteViews)), which the
     * service applies to each of the provider's widgets.
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void theWidgetShowsTheCountersAndItsButtonsOpenTheirScreens() throws Exception {
        // before: anna, online, is in tom's friends and has mailed him
        MobileApplicationServer.Member anna = onlineFriendOf("tom", "anna");
        memberApi(server.getPort(), anna.screenname, anna.password, "send_internal_mail_message&screenname=tom&subject=Hi&message=Hello", null);

        // the user puts the widget on the home screen and signs in
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int widgetId = shadowOf(widgets).createWidget(BarWidgetProvider.class, R.layout.widget_bar);
        ActivityController<MainTabActivity> main = signInController(this, "tom");
        waitForOnlineFriend(anna);
        runUpdateService();
        View widget = shadowOf(widgets).getViewFor(widgetId);
        TextView friends = (TextView) widget.findViewById(R.id.widget_bar_friends_counter);
        assertEquals(View.VISIBLE, friends.getVisibility());
        assertEquals("1", friends.getText().toString());

        // the mail button opens the mailbox, which loads anna's unread mail; the next update counts it
        click(main, widget, R.id.widget_bar_mailbox_image);
        waitForTab(main.get(), MailboxActivity.class);
        waitFor("the unread mail in the app", new Callable<Boolean>() {
            public Boolean call() {
                return ComponentManager.getMailManager().getUnreadMessageCount() == 1;
            }
        });
        runUpdateService();
        widget = shadowOf(widgets).getViewFor(widgetId);
        TextView mail = (TextView) widget.findViewById(R.id.widget_bar_mail_counter);
        assertEquals(View.VISIBLE, mail.getVisibility());
        assertEquals("1", mail.getText().toString());
        assertEquals("1", ((TextView) widget.findViewById(R.id.widget_bar_friends_counter)).getText().toString());

        click(main, widget, R.id.widget_bar_friends_image);
        waitForTab(main.get(), FriendListActivity.class);
        // the home tab in its map mode: the map of the members nearby
        click(main, widget, R.id.widget_bar_geosearch_image);
        waitForTab(main.get(), GeoSearchMapActivity.class);

        // the user takes the last widget off the home screen: the system disables the provider, whose alarm goes
        new BarWidgetProvider().onReceive(RuntimeEnvironment.getApplication(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            assertFalse("the widget's alarm", alarm.operation != null && String.valueOf(shadowOf(alarm.operation).getSavedIntent()
                    .getComponent()).contains(BarWidgetProvider.UpdateService.class.getName()));
        }
    }

    @Test
    public void signingInAfterTheWidgetsRefusedBackgroundLoginConnectsTheChat() throws Exception {
        MobileApplicationServer.Member tom = server.findMember("tom");
        MobileApplicationServer.Member anna = onlineFriendOf("tom", "anna");

        // the widget goes on the home screen of a fresh install; its update runs while nobody is signed in
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int widgetId = shadowOf(widgets).createWidget(BarWidgetProvider.class, R.layout.widget_bar);
        final Throwable[] refused = new Throwable[1];
        ComponentManager.getNetworkManager().addConnectionListener(new DefaultConnectionListener() {
            public void onLoginFailed(Throwable t) {
                refused[0] = t;
            }
        });
        runUpdateService();
        waitFor("the refused background login", new Callable<Boolean>() {
            public Boolean call() {
                return refused[0] != null;
            }
        });

        // tom signs in, first with a wrong password
        LoginActivity login = startLoginScreen();
        ((EditText) login.findViewById(R.id.login_username_edit_text)).setText("tom");
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText("not-his-password");
        login.findViewById(R.id.sign_in_button).performClick();
        waitFor("the wrong password's message", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText(tom.password);
        login.findViewById(R.id.sign_in_button).performClick();
        Robolectric.buildActivity(MainTabActivity.class, waitForStarted(shadowOf(login), MainTabActivity.class)).setup();

        waitForOnlineFriend(anna);
        assertEquals(tom.password, ComponentManager.getResourceManager().getSavedPassword());
        runUpdateService();
        assertEquals("1", ((TextView) shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.widget_bar_friends_counter)).getText().toString());
    }

    /** A tap on the widget's button: its intent reaches the running main screen. */
    private static void click(ActivityController<MainTabActivity> main, View widget, int button) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before
        }
        widget.findViewById(button).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the button's intent", started);
        assertEquals(MainTabActivity.class.getName(), started.getComponent().getClassName());
        main.newIntent(started);
    }

    /** The widget's alarm (set when it was put on the home screen) goes off and the system runs its UpdateService and the IMBService that it starts. */
    private static void runUpdateService() throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && BarWidgetProvider.UpdateService.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                operation = alarm.operation;
            }
        }
        assertNotNull("the widget's alarm", operation);
        operation.send();
        Robolectric.buildService(BarWidgetProvider.UpdateService.class, startedService(BarWidgetProvider.UpdateService.class))
                .create().startCommand(0, 1);
        Robolectric.buildService(IMBService.class, startedService(IMBService.class)).create().startCommand(0, 1);
    }
}
