package com.lanteria.auth;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galbeto.multisite.ui.fragment.content.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A wrong password is refused by the server and the login screen shows the app's message. */
@RunWith(RobolectricTestRunner.class)
public class WrongPasswordTest extends AuthTestSupport {

    @Test
    public void wrongPasswordShowsTheAppsMessage() throws Exception {
        registerOnServer("anna@mail.example", PASSWORD);
        startApp();
        LoginFragment login = openLogin();
        logIn(login, "anna@mail.example", "not-her-password");

        waitForDialog("Wrong e-mail or password.");
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse("no main screen",
                    com.lanteria.ui.MainActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }
}
