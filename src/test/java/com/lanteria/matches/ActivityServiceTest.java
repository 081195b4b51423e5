package com.lanteria.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galbeto.multisite.service.ActivityService;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import server.Store;

/** The alarm the Application sets starts ActivityService, which fetches the new winks and visits. */
@RunWith(RobolectricTestRunner.class)
public class ActivityServiceTest extends MatchesTestSupport {

    @Test
    public void theAlarmRunsActivityServiceWhichFetchesWinksAndVisits() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        OtherMember anna = new OtherMember("anna@mail.example");
        OtherMember bella = new OtherMember("bella@mail.example");
        signIn("me@mail.example");
        anna.act("SendWinkMsAction", me.id);
        bella.act("MarkUsersAsViewedMsAction", me.id);

        // what the main screen tells the Application when it comes to the foreground (MainActivity.onResume):
        // the Application sets its alarm
        app().setInForeground(true);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("the Application set its alarm", alarm);
        PendingIntent operation = alarm.operation;
        operation.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(ActivityService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ActivityService.class, started).create().startCommand(0, 1);

        waitFor("the wink and the visit", new Callable<Boolean>() {
            public Boolean call() {
                return app().getWinkManager().getItems().size() == 1 && app().getVisitorManager().getItems().size() == 1;
            }
        });
        assertEquals(anna.member.id, app().getWinkManager().getItems().get(0).getSenderId());
        assertEquals(bella.member.id, app().getVisitorManager().getItems().get(0).getSenderId());
    }
}
