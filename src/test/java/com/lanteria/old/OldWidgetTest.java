package com.lanteria.old;

import static com.lanteria.old.OldChatTest.memberApi;
import static com.lanteria.old.OldChatTest.signInController;
import static com.lanteria.old.OldChatTest.waitForTab;
import static com.lanteria.old.OldNotificationTest.runImbService;
import static com.lanteria.old.OldNotificationTest.startedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.FriendListActivity;
import com.lanteria.activities.GeoSearchMapActivity;
import com.lanteria.activities.MailboxActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.widgets.BarWidgetProvider;
import com.lanteria.models.User;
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

/**
 * The home-screen widget BarWidgetProvider: its UpdateService shows the unread mail and the online
 * friends from the app's state, and its buttons open the map, the friends and the mailbox.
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
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // the user puts the widget on the home screen
        int widgetId = shadowOf(widgets).createWidget(BarWidgetProvider.class, R.layout.widget_bar);

        ActivityController<MainTabActivity> main = signInController(this, "tom");
        // a friend who is online: anna, from the members the main screen loaded
        final MobileApplicationServer.Member anna = server.findMember("anna");
        waitFor("anna's profile", new Callable<Boolean>() {
            public Boolean call() {
                User user = ComponentManager.getUserManager().findUserById(anna.oid);
                return user != null && user.getVCard() != null;
            }
        });
        ComponentManager.getUserManager().addFriend(ComponentManager.getUserManager().findUserById(anna.oid));
        // new mail from anna, found by the app's periodic check
        runImbService();
        Thread.sleep(1100);
        memberApi(server.getPort(), anna.screenname, anna.password, "send_internal_mail_message&screenname=tom&subject=Hi&message=Hello", null);

        // the widget's update runs (and starts the mail check), then runs again
        runUpdateService();
        Robolectric.buildService(IMBService.class, startedService(IMBService.class)).create().startCommand(0, 2);
        waitFor("the new mail in the app", new Callable<Boolean>() {
            public Boolean call() {
                return ComponentManager.getMailManager().getUnreadMessageCount() == 1;
            }
        });
        runUpdateService();
        View widget = shadowOf(widgets).getViewFor(widgetId);
        TextView mail = (TextView) widget.findViewById(R.id.widget_bar_mail_counter);
        TextView friends = (TextView) widget.findViewById(R.id.widget_bar_friends_counter);
        assertEquals(View.VISIBLE, mail.getVisibility());
        assertEquals("1", mail.getText().toString());
        assertEquals(View.VISIBLE, friends.getVisibility());
        assertEquals("1", friends.getText().toString());

        // the buttons open their screens in the signed-in app
        click(main, widget, R.id.widget_bar_mailbox_image);
        waitForTab(main.get(), MailboxActivity.class);
        click(main, widget, R.id.widget_bar_friends_image);
        waitForTab(main.get(), FriendListActivity.class);
        click(main, widget, R.id.widget_bar_geosearch_image);
        // the home tab in its map mode: the map of the members nearby
        waitForTab(main.get(), GeoSearchMapActivity.class);
        click(main, widget, R.id.widget_bar_logo_button);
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
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The widget's alarm goes off and the system runs its UpdateService. */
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
    }
}
