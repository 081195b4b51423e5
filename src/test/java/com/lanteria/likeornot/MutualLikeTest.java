package com.lanteria.likeornot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.dialog.MutualLikeDialog;
import com.galbeto.multisite.ui.fragment.LikeOrNotFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tn.network.core.models.data.profile.Profile;

/** Liking a member who liked the user first shows the mutual-like dialog. */
@RunWith(RobolectricTestRunner.class)
public class MutualLikeTest extends LikeOrNotTestSupport {

    @Test
    public void likeOfAMemberWhoLikedFirstShowsTheMutualLikeDialog() throws Exception {
        Account me = member("me@mail.example", "MALE", "FEMALE", 0);
        Account anna = member("anna@mail.example", "FEMALE", "MALE", 1);
        // anna likes the user from her own app
        like(anna, me.member);

        logInFromStart("me@mail.example");
        LikeOrNotFragment screen = openLikeOrNot();
        Profile shown = waitForCardOtherThan(screen, null);
        assertEquals(anna.member.id, shown.getId());

        tap(screen, R.id.like_or_not_button_like);
        waitFor("the mutual-like dialog", new Callable<Boolean>() {
            public Boolean call() {
                Fragment dialog = main.get().getSupportFragmentManager().findFragmentByTag(MutualLikeDialog.class.getSimpleName());
                return dialog instanceof MutualLikeDialog && ((MutualLikeDialog) dialog).getDialog() != null
                        && ((MutualLikeDialog) dialog).getDialog().isShowing();
            }
        });
        assertTrue(me.member.likes.containsKey(anna.member.id));
        assertTrue(dialogTexts(main.get()).toString(), dialogTexts(main.get()).contains(
                main.get().getString(R.string.lon_go_to_profile, main.get().getString(R.string.his).replace("his", "her"))));
    }
}
