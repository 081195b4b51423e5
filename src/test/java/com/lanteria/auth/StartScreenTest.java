package com.lanteria.auth;

import static org.junit.Assert.assertTrue;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.fragment.content.StartFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: after the terms of a first run, the start screen with its two ways in. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest extends AuthTestSupport {

    @Test
    public void launcherShowsTheStartScreen() throws Exception {
        startApp();
        assertTrue(currentAuthScreen() instanceof StartFragment);
        assertTrue(authActivity().findViewById(R.id.start_login_with_email).isShown());
        assertTrue(authActivity().findViewById(R.id.start_reg_with_email).isShown());
        List<String> texts = visibleTexts(authActivity());
        assertTrue(texts.toString(), texts.contains("Log in with e-mail"));
        assertTrue(texts.toString(), texts.contains("Sign up with e-mail"));
    }
}
