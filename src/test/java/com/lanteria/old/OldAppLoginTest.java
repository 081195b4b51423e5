package com.lanteria.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.LoginActivity;
import com.lanteria.activities.MainTabActivity;

import java.util.concurrent.Callable;

import oldserver.MobileApplicationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Login on the older app's login screen against the members of its server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldAppLoginTest extends OldAppTestSupport {

    @Test
    public void loginWithTheRegisteredDataAfterLogoutOpensMainTabs() throws Exception {
        ActivityController<MainTabActivity> firstMain = registerThroughApp("returning@mail.example");
        MobileApplicationServer.Member member = server.findMember("returning@mail.example");
        assertNotNull(member);

        ComponentManager.getActivityManager().logout();
        assertFalse(DatingApplication.isLogged());
        // logout finished the main screen; the system then destroys it
        assertTrue(firstMain.get().isFinishing());
        firstMain.pause().stop().destroy();
        Intent loginAgain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginAgain.getComponent().getClassName());

        LoginActivity login = startLoginScreen();
        signIn(login, member.screenname, member.password);
        Intent main = waitForStarted(shadowOf(login), MainTabActivity.class);
        assertTrue(DatingApplication.isLogged());
        assertEquals(member.oid, ComponentManager.getUserManager().getCurrentUser().getId().intValue());
        Robolectric.buildActivity(MainTabActivity.class, main).setup();
    }

    @Test
    public void autologinWithTheKeyOfTheInstallLinkAndTheSystemsBroadcastsHarmNothing() throws Exception {
        ActivityController<MainTabActivity> firstMain = registerThroughApp("linked@mail.example");
        MobileApplicationServer.Member member = server.findMember("linked@mail.example");
        ComponentManager.getActivityManager().logout();
        firstMain.pause().stop().destroy();

        // the market broadcasts the install link's referrer to the manifest's install receivers,
        // and the system its other broadcasts to the manifest's receivers
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=mail&ukey=" + member.ukey));
        for (String action : new String[] { "android.net.conn.CONNECTIVITY_CHANGE", Intent.ACTION_BOOT_COMPLETED,
                Intent.ACTION_MY_PACKAGE_REPLACED, android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE }) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("utm_source%3Dmail", ComponentManager.getDatabaseHelper().getStringExtra(com.lanteria.AnalyticsReceiver.KEY_REFERRER));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitForStarted(shadowOf(login), MainTabActivity.class);
        assertTrue(server.getRequestedActions().toString(), server.getRequestedActions().contains("autologin"));
        assertEquals(member.oid, ComponentManager.getUserManager().getCurrentUser().getId().intValue());
    }

    @Test
    public void wrongPasswordShowsTheAppsMessage() throws Exception {
        final LoginActivity login = startLoginScreen();
        signIn(login, "anna", "not-her-password");
        waitForToast();
        assertEquals(login.getString(R.string.login_failed_incorrect_password), ShadowToast.getTextOfLatestToast());
        for (Intent started = shadowOf(login).getNextStartedActivity(); started != null;
                started = shadowOf(login).getNextStartedActivity()) {
            assertFalse("no main screen", MainTabActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        assertFalse(DatingApplication.isLogged());
        assertTrue("controls are usable again", login.findViewById(R.id.sign_in_button).isEnabled());
    }

    @Test
    public void emptyFieldShowsTheAppsMessage() throws Exception {
        LoginActivity login = startLoginScreen();
        signIn(login, "anna", "");
        waitForToast();
        assertEquals(login.getString(R.string.login_failed_incorrect_password), ShadowToast.getTextOfLatestToast());
        assertFalse(DatingApplication.isLogged());
    }

    private static void signIn(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_username_edit_text)).setText(name);
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_autologin_checkbox)).setChecked(false);
        login.findViewById(R.id.sign_in_button).performClick();
    }

    private static void waitForToast() throws Exception {
        waitFor("the app's message", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }
}
