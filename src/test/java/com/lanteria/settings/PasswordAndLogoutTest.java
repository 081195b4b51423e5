package com.lanteria.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.galbeto.multisite.ui.activity.AuthActivity;
import com.galbeto.multisite.ui.fragment.SettingsAction;
import com.galbeto.multisite.ui.fragment.content.ChangePasswordFragment;
import com.galbeto.multisite.ui.fragment.content.StartFragment;
import com.lanteria.R;
import com.lanteria.ui.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/**
 * The password page and the log-out row: a new password is the one the next login needs, after
 * logging out from the settings list.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndLogoutTest extends SettingsTestSupport {

    private static void fill(ChangePasswordFragment page, String current, String fresh, String retyped) {
        View view = page.getView();
        type(((TextInputLayout) view.findViewById(R.id.current_pass_layout)).getEditText(), current);
        type(((TextInputLayout) view.findViewById(R.id.new_password_layout)).getEditText(), fresh);
        type(((TextInputLayout) view.findViewById(R.id.retype_new_password_layout)).getEditText(), retyped);
        click(view.findViewById(R.id.change_password_btn));
    }

    @Test
    public void newPasswordIsTheOneTheLoginAfterLogoutNeeds() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        ActivityController<MainActivity> main = logInAs("me@mail.example");
        fill(openSetting(main.get(), SettingsAction.CHANGE_PASSWORD, ChangePasswordFragment.class),
                PASSWORD, "better34", "better34");
        waitFor("the new password on the server", new Callable<Boolean>() {
            public Boolean call() {
                return "better34".equals(me.password);
            }
        });

        auth = Robolectric.buildActivity(AuthActivity.class, logOutFromSettings(main)).setup();
        waitForScreen(StartFragment.class);
        logIn(openLogin(), "me@mail.example", "better34");
        assertNotNull(mainPage(waitForMainScreen().get()));
    }

    @Test
    public void wrongCurrentPasswordShowsTheServersMessage() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        final MainActivity main = logInAs("me@mail.example").get();
        fill(openSetting(main, SettingsAction.CHANGE_PASSWORD, ChangePasswordFragment.class),
                "wrong999", "better34", "better34");
        waitFor("the message", new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts(main).contains("The current password is not correct.");
            }
        });
        assertEquals(PASSWORD, me.password);
    }

    @Test
    public void mismatchedNewPasswordIsNotSent() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        MainActivity main = logInAs("me@mail.example").get();
        ChangePasswordFragment page = openSetting(main, SettingsAction.CHANGE_PASSWORD, ChangePasswordFragment.class);
        fill(page, PASSWORD, "better34", "better35");
        TextInputLayout retype = (TextInputLayout) page.getView().findViewById(R.id.retype_new_password_layout);
        assertEquals(main.getString(R.string.settings_passwords_not_match), String.valueOf(retype.getError()));
        idle();
        assertEquals(PASSWORD, me.password);
    }
}
