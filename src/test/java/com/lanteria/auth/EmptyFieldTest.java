package com.lanteria.auth;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.fragment.content.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An empty field on the login screen gets the app's message, and nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class EmptyFieldTest extends AuthTestSupport {

    @Test
    public void emptyFieldsShowTheAppsMessages() throws Exception {
        startApp();
        LoginFragment login = openLogin();

        logIn(login, "", "");
        EditText email = (EditText) ((ViewGroup) authActivity().findViewById(R.id.mail_phone_input)).getChildAt(0);
        assertEquals("Please enter your e-mail.", String.valueOf(email.getError()));

        logIn(login, "anna@mail.example", "");
        waitForDialog("Please enter your password.");
        assertEquals(0, server.getStore().allMembers().size());
    }
}
