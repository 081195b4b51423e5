package com.lanteria.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galbeto.multisite.ui.activity.AuthActivity;
import com.galbeto.multisite.ui.fragment.content.LoginFragment;
import com.galbeto.multisite.ui.fragment.content.StartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** After a registration and a logout, logging in with the same data reaches the main screen again. */
@RunWith(RobolectricTestRunner.class)
public class LoginAfterLogoutTest extends AuthTestSupport {

    @Test
    public void loginWithTheRegisteredDataAfterLogoutOpensTheMainScreen() throws Exception {
        startApp();
        register(openRegistration(), "returning@mail.example", PASSWORD);
        ActivityController<com.lanteria.ui.MainActivity> firstMain = waitForMainScreen();

        logOut();
        // what the settings screen does once the logout is done: back to the sign-in activity
        app().getFragmentMediator().openLogin();
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(signIn);
        assertEquals(AuthActivity.class.getName(), signIn.getComponent().getClassName());
        firstMain.pause().stop().destroy();
        auth.pause().stop().destroy();

        auth = org.robolectric.Robolectric.buildActivity(AuthActivity.class, signIn).setup();
        waitForScreen(StartFragment.class);
        LoginFragment login = openLogin();
        logIn(login, "returning@mail.example", PASSWORD);
        assertNotNull(mainPage(waitForMainScreen().get()));
    }
}
