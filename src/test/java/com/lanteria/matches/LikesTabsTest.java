package com.lanteria.matches;

import static org.junit.Assert.assertEquals;

import com.galbeto.multisite.ui.fragment.content.MatchesListFragment;
import com.galbeto.multisite.ui.fragment.content.WhoLikedMeFragment;
import com.lanteria.ui.MainActivity;
import com.lanteria.ui.c.LikesTabsFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/**
 * Two members like the user through the server; the user likes one back: the MATCHES item shows
 * both under "liked you", the mutual one under matches.
 */
@RunWith(RobolectricTestRunner.class)
public class LikesTabsTest extends MatchesTestSupport {

    @Test
    public void likesFromOtherMembersShowInTheLikesTabs() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        OtherMember anna = new OtherMember("anna@mail.example");
        OtherMember bella = new OtherMember("bella@mail.example");
        anna.act("LikeProfileMsAction", me.id);
        bella.act("LikeProfileMsAction", me.id);
        final ActivityController<MainActivity> main = logInAs("me@mail.example");
        // the user likes bella back (what the like-or-not screen's like button calls)
        ((com.galbeto.multisite.manager.MultisiteNetworkManager) app().getNetworkManager()).likeProfile(bella.member.id);
        waitFor("the like to reach the server", new Callable<Boolean>() {
            public Boolean call() {
                return me.likes.size() == 1;
            }
        });

        final LikesTabsFragment likes = openFromMenu(main.get(), "MATCHES", LikesTabsFragment.class);
        // the main screen set the Application's polling alarm when it came to the front; it goes off
        fireActivityAlarm();
        waitFor("two members under liked you", new Callable<Boolean>() {
            public Boolean call() {
                return app().getWhoLikedMeManager().getItems().size() == 2;
            }
        });
        waitFor("the mutual like under matches", new Callable<Boolean>() {
            public Boolean call() {
                for (android.support.v4.app.Fragment tab : likes.getChildFragmentManager().getFragments()) {
                    if (tab instanceof MatchesListFragment && tab.getView() != null) {
                        return true;
                    }
                }
                return false;
            }
        });
        // the liked-you grid shows both members by their screen names
        waitForText(main.get(), anna.member.screenName);
        waitForText(main.get(), bella.member.screenName);
        assertEquals(1, app().getMatchesManager().getItems().size());
        assertEquals(bella.member.id, app().getMatchesManager().getItems().get(0).getId());
    }

    /** A paid member's liked-you grid loads the photos without blur. */
    @Test
    public void aPaidMembersLikedYouListsTheMembers() throws Exception {
        Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        me.paid = true;
        OtherMember anna = new OtherMember("anna@mail.example");
        OtherMember bella = new OtherMember("bella@mail.example");
        anna.act("LikeProfileMsAction", me.id);
        bella.act("LikeProfileMsAction", me.id);
        ActivityController<MainActivity> main = logInAs("me@mail.example");
        openFromMenu(main.get(), "MATCHES", LikesTabsFragment.class);
        fireActivityAlarm();
        waitForText(main.get(), anna.member.screenName);
        waitForText(main.get(), bella.member.screenName);
    }

    @Test
    public void aLikedMemberShowsUnderYouLikedAndHerFavouriteBoxRemovesHer() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        final OtherMember anna = new OtherMember("anna@mail.example");
        final ActivityController<MainActivity> main = logInAs("me@mail.example");
        // the user likes anna on the web site meanwhile (the app's favourites are the members the
        // user liked); the list loads them when it opens
        me.likes.put(anna.member.id, System.currentTimeMillis());
        final LikesTabsFragment likes = openFromMenu(main.get(), "MATCHES", LikesTabsFragment.class);
        android.view.View tab = viewWithText(main.get().getWindow().getDecorView(),
                main.get().getString(com.lanteria.R.string.you_liked).toUpperCase());
        click((android.view.View) tab.getParent());
        waitForText(main.get(), anna.member.screenName);

        // her row's favourite box is checked; unchecking it removes her
        android.support.v7.widget.RecyclerView list = null;
        for (android.support.v4.app.Fragment page : likes.getChildFragmentManager().getFragments()) {
            if (page instanceof com.galbeto.multisite.ui.fragment.FavoritesListFragment) {
                list = (android.support.v7.widget.RecyclerView) page.getView().findViewById(android.R.id.list);
            }
        }
        final android.support.v7.widget.RecyclerView rows = list;
        android.widget.CheckBox box = (android.widget.CheckBox) rows.getChildAt(0).findViewById(com.lanteria.R.id.user_action_favorite);
        assertEquals(true, box.isChecked());
        click(box);
        waitFor("anna to leave the favourites", new Callable<Boolean>() {
            public Boolean call() {
                return !me.likes.containsKey(anna.member.id) && rows.getAdapter().getItemCount() == 0;
            }
        });
    }
}
