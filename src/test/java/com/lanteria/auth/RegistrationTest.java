package com.lanteria.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galbeto.multisite.ui.fragment.RegistrationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/** Registering with new data on the registration screen reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AuthTestSupport {

    @Test
    public void registeringNewDataOpensTheMainScreen() throws Exception {
        startApp();
        RegistrationFragment registration = openRegistration();
        register(registration, "new.member@mail.example", PASSWORD);

        ActivityController<com.lanteria.ui.MainActivity> main = waitForMainScreen();
        Store.Member member = server.getStore().findByLogin("new.member@mail.example");
        assertNotNull("the server stored the member", member);
        assertEquals(PASSWORD, member.password);
        assertNotNull(mainPage(main.get()));
    }
}
