package com.lanteria.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galbeto.multisite.ui.fragment.ReportUserFragment;
import com.galbeto.multisite.ui.fragment.UserProfileFragment;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;
import com.lanteria.R;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import tn.network.core.models.data.profile.Gender;

/** A member's profile opened from the search results: photos, info, wink, favourite, block, report. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest extends SearchTestSupport {

    private UserProfileFragment profile;
    private Store.Member me;
    private Store.Member adam;

    /** Searches men, taps adam's photo in the list and waits for his profile. */
    private void openAdamsProfile() throws Exception {
        openSearch(2, "adam");
        openAdamsProfileFromSearch();
    }

    private void openAdamsProfileFromSearch() throws Exception {
        me = server.getStore().findByLogin("me@mail.example");
        adam = server.getStore().findByLogin("adam@mail.example");
        searchFor(Gender.MALE);
        waitForShown(0, "adam");
        click(photoOf(page(0)));
        waitFor("adam's profile", new Callable<Boolean>() {
            public Boolean call() {
                Fragment page = mainPage(main.get());
                return page instanceof UserProfileFragment && page.getView() != null && page.isResumed();
            }
        });
        profile = (UserProfileFragment) mainPage(main.get());
    }

    private static View photoOf(View view) {
        if (view instanceof UserBasePhotoLayout && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = photoOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drags a finger up the screen, from near its bottom to below the toolbar. */
    private void swipeUp() {
        View window = main.get().getWindow().getDecorView();
        float x = window.getWidth() / 2f, from = window.getHeight() - 20, to = 120;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * step, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 550, MotionEvent.ACTION_UP, x, to, 0));
        idle();
    }

    /** Whether the view shows whole on the screen. */
    private boolean onScreen(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && view.getHeight() > 0;
    }

    /** The profile's menu: on the main screen's action bar (the screen is not full screen). */
    private android.view.Menu menu() {
        return ((android.support.v7.widget.Toolbar) main.get().findViewById(R.id.toolbar)).getMenu();
    }

    private void menu(int item) {
        menu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void profileShowsPhotosAndInfo() throws Exception {
        openAdamsProfile();
        assertEquals(adam.id, profile.profile.getId());
        waitFor("the photos and the info", new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup strip = (ViewGroup) ((ViewGroup) profile.getView().findViewById(R.id.user_photos)).getChildAt(0);
                TextView header = (TextView) profile.getView().findViewById(R.id.user_info_header);
                return strip.getChildCount() == 2 && header != null && header.getText().toString().startsWith("adam, ")
                        && "1/2".equals(((TextView) profile.getView().findViewById(R.id.photos_counter)).getText().toString());
            }
        });
        // two swipes up bring the looking-for banner and then every detail row whole onto the screen
        View banner = profile.getView().findViewById(R.id.looking_for_banner);
        ViewGroup details = (ViewGroup) profile.getView().findViewById(android.R.id.list);
        Set<String> seen = new TreeSet<String>();
        for (int swipe = 0; swipe < 2; swipe++) {
            swipeUp();
            for (int i = -1; i < details.getChildCount(); i++) {
                View part = i < 0 ? banner : details.getChildAt(i);
                if (onScreen(part)) {
                    seen.add(texts(part, new ArrayList<String>()).toString());
                }
            }
        }
        assertEquals("[[Birth date, 1/1/90], [Location, New York, United States], [Looking for, Female], [Orientation, Straight], "
                + texts(banner, new ArrayList<String>()) + "]", seen.toString());
    }

    /**
     * With a quiz both answered (quiz 1), adam's profile shows his quiz tiles; the invite on the tile
     * of quiz 2, which neither answered, is stored and listed among the invites adam's app loads.
     */
    @Test
    public void aQuizTileInvitesTheMember() throws Exception {
        Account[] accounts = {member("me@mail.example", "FEMALE", "MALE", 0), member("adam@mail.example", "MALE", "FEMALE", 2)};
        for (Account account : accounts) {
            post("SaveQuizAnswersMsAction", account.session, "{\"quizId\":1,\"answers\":{\"101\":1}}");
        }
        openSearchFromDrawer();
        openAdamsProfileFromSearch();
        final View[] tile = new View[1];
        waitFor("the invite on adam's tile of quiz 2", new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup list = (ViewGroup) profile.getView().findViewById(R.id.quiz_list);
                for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                    if (((TextView) list.getChildAt(i).findViewById(R.id.quiz_title)).getText().toString().startsWith("Relationships")) {
                        tile[0] = list.getChildAt(i);
                    }
                }
                return tile[0] != null && tile[0].findViewById(R.id.quiz_action).isShown() && main.get().getString(R.string.quiz_invite)
                        .equals(((TextView) tile[0].findViewById(R.id.quiz_action)).getText().toString());
            }
        });
        click(tile[0].findViewById(R.id.quiz_action));
        final String adamsSession = accounts[1].session;
        waitFor("the invite among adam's invites and the tile's invited mark", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String invites = post("GetQuizInvites", adamsSession, "{\"type\":\"INCOME\",\"page\":1,\"size\":20}")[1];
                return invites.contains("\"totalCount\":1") && invites.contains("\"quizData\":{\"id\":2,")
                        && invites.contains("\"id\":\"" + me.id + "\"") && tile[0].findViewById(R.id.quiz_invitation).isShown();
            }
        });
    }

    @Test
    public void winkAndFavouriteTakeEffect() throws Exception {
        openAdamsProfile();
        final CheckBox wink = (CheckBox) profile.getView().findViewById(R.id.user_action_wink);
        final CheckBox favourite = (CheckBox) profile.getView().findViewById(R.id.user_action_favorite);
        click(wink);
        waitFor("the wink", new Callable<Boolean>() {
            public Boolean call() {
                return me.winksSent.containsKey(adam.id) && wink.isChecked() && !wink.isEnabled();
            }
        });
        click(favourite);
        waitFor("the favourite", new Callable<Boolean>() {
            public Boolean call() {
                // the app's favourite is a like (CupidLikesManager.addFriend)
                return me.likes.containsKey(adam.id) && favourite.isChecked()
                        && app().getUserManager().isFavourite(profile.profile);
            }
        });
    }

    @Test
    public void blockTakesEffect() throws Exception {
        openAdamsProfile();
        menu(R.id.profile_menu_action_block);
        waitFor("the block", new Callable<Boolean>() {
            public Boolean call() {
                return me.blocked.containsKey(adam.id)
                        && app().getUserManager().getBlockedUsers().contains(profile.profile);
            }
        });
        main.get().supportInvalidateOptionsMenu();
        idle();
        assertEquals(main.get().getString(R.string.unblock),
                menu().findItem(R.id.profile_menu_action_block).getTitle().toString());
    }

    /** Opens the report screen from the profile's menu, picks the reason at the position and continues. */
    private void report(int reason) throws Exception {
        openAdamsProfile();
        menu(R.id.profile_menu_action_report);
        waitFor("the report screen", new Callable<Boolean>() {
            public Boolean call() {
                return mainPage(main.get()) instanceof ReportUserFragment && mainPage(main.get()).getView() != null;
            }
        });
        View screen = mainPage(main.get()).getView();
        android.widget.ListView reasons = (android.widget.ListView) screen.findViewById(R.id.reason_list);
        reasons.performItemClick(reasons.getChildAt(reason), reason, reasons.getItemIdAtPosition(reason));
        idle();
        click(screen.findViewById(R.id.button_continue));
    }

    @Test
    public void reportWithTheOtherReasonNeedsItsText() throws Exception {
        report(6); // reason "7", other
        waitFor("the app's message", new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts(main.get()).contains(main.get().getString(R.string.cs_cancel_confirm_request_enter_custom_reason));
            }
        });
        assertTrue(server.getStore().getReports().isEmpty());
    }

    @Test
    public void reportTakesEffect() throws Exception {
        report(0);
        waitFor("the report on the server", new Callable<Boolean>() {
            public Boolean call() {
                for (Store.Report report : server.getStore().getReports()) {
                    if (report.reporterId.equals(me.id) && report.reportedId.equals(adam.id)) {
                        return true;
                    }
                }
                return false;
            }
        });
        waitFor("the app's confirmation", new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts(main.get()).contains(main.get().getString(R.string.report_user_dialog_success_text));
            }
        });
        assertTrue(mainPage(main.get()) instanceof UserProfileFragment);
    }
}
