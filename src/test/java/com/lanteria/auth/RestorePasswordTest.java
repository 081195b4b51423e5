package com.lanteria.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.fragment.RestorePasswordFragment;
import com.galbeto.multisite.ui.fragment.content.LoginFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** "Forgot your password?" on the login screen: the restore screen sends the reminder, and the server answers. */
@RunWith(RobolectricTestRunner.class)
public class RestorePasswordTest extends AuthTestSupport {

    @Test
    public void restorePasswordAnswers() throws Exception {
        registerOnServer("forgetful@mail.example", PASSWORD);
        startApp();
        LoginFragment login = openLogin();
        click(login.getView().findViewById(R.id.login_forgot_password));
        RestorePasswordFragment restore = waitForScreen(RestorePasswordFragment.class);

        type((EditText) restore.getView().findViewById(R.id.etEmail), "forgetful@mail.example");
        click(restore.getView().findViewById(R.id.btnRestore));
        waitFor("the server's answer", new Callable<Boolean>() {
            public Boolean call() {
                return "We have sent your password to your e-mail.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, server.getStore().getPasswordReminders().size());
        assertTrue(server.getStore().getPasswordReminders().get(0).startsWith("forgetful@mail.example "));
    }
}
