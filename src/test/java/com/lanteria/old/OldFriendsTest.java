package com.lanteria.old;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.FriendListActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.SearchResultsActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The friends tab (the roster group "Friends" on the chat server): empty for a new member, and its
 * empty view leads to the search results. Adding a friend: OldUserInfoTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldFriendsTest extends OldAppTestSupport {

    @Test
    public void friendsTabIsEmptyAndLeadsToTheSearch() throws Exception {
        MainTabActivity main = registerThroughApp("newcomer@mail.example").get();
        waitFor("the chat login", new Callable<Boolean>() {
            public Boolean call() {
                return ComponentManager.getXmppManager().isLoggedIn();
            }
        });
        main.findViewById(R.id.main_tabs_friends).performClick();
        final FriendListActivity friends = waitForFrame(main, FriendListActivity.class);
        waitFor("the empty friends list", new Callable<Boolean>() {
            public Boolean call() {
                return friends.findViewById(R.id.friend_list_empty_view).getVisibility() == View.VISIBLE;
            }
        });
        friends.findViewById(R.id.friend_list_empty_view).performClick();
        SearchResultsActivity results = waitForFrame(main, SearchResultsActivity.class);
        assertTrue(OldSearchTest.results(results).size() > 0);
    }
}
