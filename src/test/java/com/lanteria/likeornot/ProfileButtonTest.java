package com.lanteria.likeornot;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.fragment.LikeOrNotFragment;
import com.galbeto.multisite.ui.fragment.UserProfileFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tn.network.core.models.data.profile.Profile;

/** The profile button opens the profile of the member shown. */
@RunWith(RobolectricTestRunner.class)
public class ProfileButtonTest extends LikeOrNotTestSupport {

    @Test
    public void profileButtonOpensTheMembersProfile() throws Exception {
        member("me@mail.example", "MALE", "FEMALE", 0);
        Account anna = member("anna@mail.example", "FEMALE", "MALE", 1);
        logInFromStart("me@mail.example");
        LikeOrNotFragment screen = openLikeOrNot();
        Profile shown = waitForCardOtherThan(screen, null);

        tap(screen, R.id.like_or_not_button_profile);
        waitFor("the member's profile", new Callable<Boolean>() {
            public Boolean call() {
                return mainPage(main.get()) instanceof UserProfileFragment;
            }
        });
        Fragment page = mainPage(main.get());
        Profile opened = page.getArguments().getParcelable(Profile.class.getName());
        assertEquals(anna.member.id, opened.getId());
        assertEquals(shown.getId(), opened.getId());
    }
}
