package com.lanteria.auth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering with an e-mail that is already registered shows the app's message. */
@RunWith(RobolectricTestRunner.class)
public class EmailAlreadyRegisteredTest extends AuthTestSupport {

    @Test
    public void registeredEmailShowsTheAppsMessage() throws Exception {
        registerOnServer("taken@mail.example", PASSWORD);
        startApp();
        register(openRegistration(), "taken@mail.example", "other-password");

        waitForDialog("This e-mail is already registered.");
        assertEquals(1, server.getStore().allMembers().size());
    }
}
