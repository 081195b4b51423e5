package com.lanteria.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.LoginActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.RegisterUserActivity;
import com.lanteria.activities.TermsActivity;

import java.util.concurrent.Callable;

import oldserver.MobileApplicationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Registration from the older app's start: on the first run the login screen opens the
 * registration screen; joining creates the member on the server replacement, logs in with the
 * screen name and password the server made, and opens MainTabActivity. The terms open from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldAppRegistrationTest extends OldAppTestSupport {

    @Test
    public void registrationCreatesTheAccountAndOpensMainTabs() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final ShadowActivity loginShadow = shadowOf(login);
        waitFor("the registration screen (first run)", new Callable<Boolean>() {
            public Boolean call() {
                Intent next = loginShadow.peekNextStartedActivity();
                return next != null && RegisterUserActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        Intent registerIntent = loginShadow.getNextStartedActivity();
        final RegisterUserActivity register = Robolectric.buildActivity(RegisterUserActivity.class, registerIntent).setup().get();

        ((EditText) register.findViewById(R.id.register_email_edit_text)).setText("new.member@mail.example");
        register.findViewById(R.id.register_join_button).performClick();

        waitFor("MainTabActivity", new Callable<Boolean>() {
            public Boolean call() {
                Intent next = loginShadow.peekNextStartedActivity();
                return next != null && MainTabActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        MobileApplicationServer.Member member = server.findMember("new.member@mail.example");
        assertNotNull("member on the server", member);
        assertEquals("newmember", member.screenname);
        assertEquals("m", member.gender);
        assertTrue(register.isFinishing());
        assertTrue(DatingApplication.isLogged());
        assertTrue(server.getRequestedActions().toString(), server.getRequestedActions().contains("login"));

        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, loginShadow.getNextStartedActivity()).setup().get();
        waitFor("the members near the new member", new Callable<Boolean>() {
            public Boolean call() {
                return server.getRequestedActions().contains("get_homepage_members")
                        && server.getRequestedActions().contains("get_starmembers");
            }
        });
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tabs_radio_group).getVisibility());
        System.out.println("MainTabActivity: " + visibleTexts(main));
    }

    @Test
    public void termsOpenFromRegistration() throws Exception {
        RegisterUserActivity register = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        register.findViewById(R.id.register_terms_text).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), next.getComponent().getClassName());
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, next).setup().get();
        String url = shadowOf((android.webkit.WebView) terms.findViewById(R.id.terms_web_view)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/page.php?name=mob_app_terms"));
    }
}
