package com.lanteria.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.chat.CommunicationsFragment;
import com.galbeto.multisite.ui.fragment.OwnProfileFragment;
import com.galbeto.multisite.ui.fragment.SettingsFragment;
import com.lanteria.likeornot.LikeOrNotTestSupport;
import com.lanteria.ui.c.ComingSoonFragment;
import com.lanteria.ui.c.LikeResultFragment;
import com.lanteria.ui.c.LikesTabsFragment;
import com.lanteria.ui.c.QuizTabsFragment;
import com.lanteria.ui.c.SingleTabFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The side menu of the main screen, as a user uses it: the menu button opens it, each row and the
 * header open their screen; Back closes the menu, leads back from a page opened over another and
 * leaves the app from like-or-not.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest extends LikeOrNotTestSupport {

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void eachRowAndTheHeaderOpenTheirScreen() throws Exception {
        member("me@mail.example", "MALE", "FEMALE", 0);
        logInFromStart("me@mail.example");
        openFromMenu(main.get(), "SEARCH", SingleTabFragment.class);
        openFromMenu(main.get(), "MATCHES", LikesTabsFragment.class);
        Fragment communications = openFromMenu(main.get(), "COMMUNICATIONS", CommunicationsFragment.class);
        View toolbar = main.get().findViewById(R.id.toolbar);
        assertEquals("COMMUNICATIONS begins below the toolbar", top(toolbar) + toolbar.getHeight(),
                top(communications.getView()));
        openFromMenu(main.get(), "ACTIVITIES", QuizTabsFragment.class);
        Fragment settings = openFromMenu(main.get(), "SETTINGS", SettingsFragment.class);
        openFromMenu(main.get(), "COMING_SOON", ComingSoonFragment.class);
        main.get().onBackPressed();
        idle();
        assertSame("Back leads from the coming-soon page to the screen before", settings, mainPage(main.get()));
        openMenu(main.get());
        main.get().onBackPressed();
        waitFor("the side menu closed", new Callable<Boolean>() {
            public Boolean call() {
                slideDrawer(main.get());
                return !((DrawerLayout) main.get().findViewById(R.id.activity_main_root)).isDrawerOpen(Gravity.LEFT);
            }
        });
        assertSame("Back closes the open menu", settings, mainPage(main.get()));
        Fragment likeOrNot = openFromMenu(main.get(), "LIKE_OR_NOT", LikeResultFragment.class);
        main.get().onBackPressed();
        idle();
        assertSame(likeOrNot, mainPage(main.get()));
        assertTrue("Back on the first page leaves the app", shadowOf(main.get()).isTaskMovedToBack());
        Fragment ownProfile = openFromMenu(main.get(), null, OwnProfileFragment.class);
        assertEquals("own profile's toolbar is at the top", 0, top(ownProfile.getView().findViewById(R.id.profile_toolbar)));
        main.get().onBackPressed();
        idle();
        assertSame("Back leads from the own profile to the screen before", likeOrNot, mainPage(main.get()));
    }
}
