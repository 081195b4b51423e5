package com.lanteria.likeornot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.fragment.LikeOrNotFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tn.network.core.models.data.profile.Profile;

/**
 * Skip and like with the buttons move to the next member and are stored by the server; with no
 * member left the screen's empty state shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeAndSkipTest extends LikeOrNotTestSupport {

    @Test
    public void skipAndLikeAreStoredAndTheEndShowsTheEmptyState() throws Exception {
        final Account me = member("me@mail.example", "MALE", "FEMALE", 0);
        member("anna@mail.example", "FEMALE", "MALE", 1);
        member("bea@mail.example", "FEMALE", "MALE", 1);

        logInFromStart("me@mail.example");
        final LikeOrNotFragment screen = openLikeOrNot();
        final Profile first = waitForCardOtherThan(screen, null);

        tap(screen, R.id.like_or_not_button_skip);
        Profile second = waitForCardOtherThan(screen, first);
        assertTrue("the skip is stored", me.member.dislikes.containsKey(first.getId()));

        tap(screen, R.id.like_or_not_button_like);
        waitFor("the like stored and the empty state", new Callable<Boolean>() {
            public Boolean call() {
                return screen.getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue("the like is stored", me.member.likes.containsKey(second.getId()));
        assertEquals(1, me.member.likes.size());
        assertEquals(1, me.member.dislikes.size());
    }
}
