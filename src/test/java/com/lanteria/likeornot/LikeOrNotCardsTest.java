package com.lanteria.likeornot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galbeto.multisite.ui.fragment.LikeOrNotFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tn.network.core.models.data.profile.Profile;

/** After login, the drawer's LIKE_OR_NOT shows the likebook members of the server, one by one. */
@RunWith(RobolectricTestRunner.class)
public class LikeOrNotCardsTest extends LikeOrNotTestSupport {

    @Test
    public void drawerEntryShowsOtherMembersNotTheUserNorRatedOnes() throws Exception {
        Account me = member("me@mail.example", "MALE", "FEMALE", 0);
        Account anna = member("anna@mail.example", "FEMALE", "MALE", 2);
        Account bea = member("bea@mail.example", "FEMALE", "MALE", 1);
        Account rated = member("rated@mail.example", "FEMALE", "MALE", 1);
        member("tom@mail.example", "MALE", "FEMALE", 1);
        // rated before, from another device
        like(me, rated.member);

        logInFromStart("me@mail.example");
        LikeOrNotFragment screen = openLikeOrNot();
        Profile first = waitForCardOtherThan(screen, null);

        List<String> expected = Arrays.asList(anna.member.id, bea.member.id);
        assertTrue(first.getId() + " is a likebook member", expected.contains(first.getId()));
        assertNotEquals(me.member.id, first.getId());
        assertTrue(first.getPhotos().size() >= 1);
        assertEquals(View_VISIBLE, screen.getView().findViewById(com.galbeto.multisite.R.id.like_or_not_actions).getVisibility());
    }

    private static final int View_VISIBLE = android.view.View.VISIBLE;
}
