package com.lanteria.likeornot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.dialog.UploadPhotoDialog;
import com.galbeto.multisite.ui.fragment.LikeOrNotFragment;
import com.lanteria.profile.OwnPhotosTest;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import tn.network.core.models.data.profile.Profile;

/**
 * Like and skip with the buttons move to the next member, each member shown and rated once, also
 * when the user leaves the app and comes back; the server stores them; with no member left the
 * screen's empty state shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeAndSkipTest extends LikeOrNotTestSupport {

    @Test
    public void eachMemberIsShownAndRatedOnceAndTheEndShowsTheEmptyState() throws Exception {
        final Account me = member("me@mail.example", "MALE", "FEMALE", 0);
        member("anna@mail.example", "FEMALE", "MALE", 1);
        member("bea@mail.example", "FEMALE", "MALE", 1);
        member("cleo@mail.example", "FEMALE", "MALE", 1);

        logInFromStart("me@mail.example");
        final LikeOrNotFragment screen = openLikeOrNot();
        final Profile first = waitForCardOtherThan(screen, null);
        for (int button : new int[] {R.id.like_or_not_button_like, R.id.like_or_not_button_skip,
                R.id.like_or_not_button_profile, R.id.like_or_not_button_undo}) {
            assertNotNull("each button shows an image", ((ImageView) screen.getView().findViewById(button)).getDrawable());
        }

        tap(screen, R.id.like_or_not_button_like);
        Profile second = waitForCardOtherThan(screen, first);
        assertTrue("the like is stored", me.member.likes.containsKey(first.getId()));

        // Home, then back to the app: the same member is still shown
        main.pause().stop();
        main.restart().resume();
        waitForCardOtherThan(screen, first);
        idle();
        assertEquals(second.getId(), shownProfile(screen).getId());

        tap(screen, R.id.like_or_not_button_skip);
        Profile third = waitForCardOtherThan(screen, second);
        assertTrue("the skip is stored", me.member.dislikes.containsKey(second.getId()));

        tap(screen, R.id.like_or_not_button_like);
        waitFor("the like stored and the empty state", new Callable<Boolean>() {
            public Boolean call() {
                return screen.getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue("the like is stored", me.member.likes.containsKey(third.getId()));
        assertEquals(2, me.member.likes.size());
        assertEquals(1, me.member.dislikes.size());
        assertEquals("three members shown", 3, new java.util.HashSet<String>(java.util.Arrays.asList(
                first.getId(), second.getId(), third.getId())).size());
    }

    /** The fifth member comes with the photo upload prompt, its message and button; a photo uploaded from it leads back to like-or-not. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoUploadedFromThePromptLeadsBackToLikeOrNot() throws Exception {
        final Account me = member("me@mail.example", "MALE", "FEMALE", 0);
        for (String name : new String[] {"anna", "bea", "cleo", "dana", "eva"}) {
            member(name + "@mail.example", "FEMALE", "MALE", 1);
        }
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        logInFromStart("me@mail.example");
        final LikeOrNotFragment screen = openLikeOrNot();
        Profile shown = waitForCardOtherThan(screen, null);
        for (int i = 0; i < 4; i++) {
            tap(screen, R.id.like_or_not_button_skip);
            shown = waitForCardOtherThan(screen, shown);
        }
        ViewGroup root = (ViewGroup) screen.getView().findViewById(R.id.fragment_root);
        ViewGroup prompt = (ViewGroup) ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0);
        TextView message = (TextView) prompt.findViewById(R.id.motivation_text);
        assertTrue(message.isShown());
        assertEquals(app().getString(R.string.fb_no_photos), message.getText().toString());
        Button add = (Button) prompt.getChildAt(1);
        assertEquals("Add photos", add.getText().toString());
        click(add);
        final UploadPhotoDialog[] menu = new UploadPhotoDialog[1];
        waitFor("the upload menu", new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof UploadPhotoDialog && ((UploadPhotoDialog) fragment).isShowing()) {
                        menu[0] = (UploadPhotoDialog) fragment;
                    }
                }
                return menu[0] != null;
            }
        });
        OwnPhotosTest.pickFromGallery(main.get(), menu[0], OwnPhotosTest.jpeg(Color.RED, 200));
        waitFor("the photo uploaded and like-or-not again", new Callable<Boolean>() {
            public Boolean call() {
                return me.member.photoIds.size() == 1 && screen.isResumed();
            }
        });
    }
}
