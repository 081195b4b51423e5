package com.lanteria.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The older app starts: its Application builds the managers, LoginActivity shows the splash, asks
 * the server replacement for init (first run: track_application_run and the sad call), then shows
 * the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldAppStartTest extends OldAppTestSupport {

    @Test
    public void startsToTheLoginScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DatingApplication);
        assertTrue(ComponentManager.getNetworkManager() != null && ComponentManager.getUserManager() != null
                && ComponentManager.getTrackingManager() != null && ComponentManager.getSensorManager() != null);

        // the first run reports the line number and operator of the SIM (the "sad" call)
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("+61400123456");
        shadowOf(telephony).setSimOperator("50501");

        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create();
        final LoginActivity login = controller.get();
        // the splash shows until the server's init answer arrives
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_splash_screen_layout).getVisibility());
        controller.start().resume().visible();

        waitFor("the login screen", new Callable<Boolean>() {
            public Boolean call() {
                return login.findViewById(R.id.login_linear_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, login.findViewById(R.id.login_splash_screen_layout).getVisibility());
        assertTrue(server.getRequestedActions().toString(), server.getRequestedActions().contains("init"));
        waitFor("the run tracking call", new Callable<Boolean>() {
            public Boolean call() {
                return server.getRequestedActions().contains("track_application_run");
            }
        });
        waitFor("the first-run sad call", new Callable<Boolean>() {
            public Boolean call() {
                return !server.getSadRecords().isEmpty();
            }
        });
        String sad = server.getSadRecords().values().iterator().next();
        assertEquals("{\"n\":\"+61400123456\",\"m\":\"50501\"}", sad);
        System.out.println("LoginActivity: " + visibleTexts(login));
    }
}
