package com.lanteria.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.maps.ItemizedOverlay;
import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.activities.BlacklistListActivity;
import com.lanteria.activities.FriendListActivity;
import com.lanteria.activities.GeoSearchMapActivity;
import com.lanteria.activities.GeoSearchResultsActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.activities.MoreActivity;
import com.lanteria.activities.UserInfoActivity;
import com.lanteria.activities.adapters.SearchResultsItemizedOverlay;
import com.lanteria.activities.views.SearchResultsMapView;
import com.lanteria.models.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import oldserver.MobileApplicationServer;

import org.jivesoftware.smack.RosterEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A member's profile (UserInfoActivity) opened from the home grid, and what its buttons do. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldUserInfoTest extends OldAppTestSupport {

    @Test
    public void profileShowsTheMemberAndAWinkReachesTheServer() throws Exception {
        MainTabActivity main = registerThroughApp("winker@mail.example").get();
        final UserInfoActivity info = openProfile(main, "sophie");
        assertEquals("sophie", text(info, R.id.user_info_name_text_view));
        assertEquals("Looking for someone to explore the coast with.", text(info, R.id.user_info_description_text_view));

        info.findViewById(R.id.user_info_send_wink_button).performClick();
        waitFor("the wink's message", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(info.getString(R.string.wink_sent_content), ShadowToast.getTextOfLatestToast());
        assertFalse(info.findViewById(R.id.user_info_send_wink_button).isEnabled());
        MobileApplicationServer.Member me = server.findMember("winker@mail.example");
        assertTrue(server.findMember("sophie").winkedBy.contains(me.oid));
    }

    @Test
    public void eachTabShowsItsOwnPageWithoutAboutMeAnswers() throws Exception {
        // sophie has answered the lifestyle and personality questions, but none of "About me"
        server.findMember("sophie").profile.keySet().removeAll(Arrays.asList("body_type", "eye_color", "interests"));
        MainTabActivity main = registerThroughApp("curious@mail.example").get();
        UserInfoActivity info = openProfile(main, "sophie");
        RadioGroup tabs = (RadioGroup) info.findViewById(R.id.user_info_pages_radio_group);
        ViewFlipper pages = (ViewFlipper) info.findViewById(R.id.user_info_pages_flipper);
        assertNull(tabs.findViewById(R.id.profile_tab_about_me));
        for (int tab : new int[] { R.id.profile_tab_lifestyle, R.id.profile_tab_personality, R.id.profile_tab_profile }) {
            tabs.findViewById(tab).performClick();
            assertEquals(tab, pages.getCurrentView().getId());
        }
    }

    @Test
    public void theProfileTabShowsEachMembersDetails() throws Exception {
        MainTabActivity main = registerThroughApp("reader@mail.example").get();
        for (String name : new String[] { "sophie", "mia" }) {
            UserInfoActivity info = openProfile(main, name);
            ViewGroup page = (ViewGroup) ((ViewFlipper) info.findViewById(R.id.user_info_pages_flipper)).getCurrentView();
            assertEquals(R.id.profile_tab_profile, page.getId());
            List<String> shown = new ArrayList<String>();
            for (int i = 0; i < page.getChildCount(); i++) {
                shown.add(((TextView) page.getChildAt(i)).getText().toString());
            }
            MobileApplicationServer.Member m = server.findMember(name);
            assertEquals(Arrays.asList(info.getString(R.string.user_info_gender_age, info.getString(R.string.female), m.age()),
                    m.city + ", " + m.country, info.getString(R.string.user_info_photo_count, m.photoIds.size()), m.desc), shown);
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    @Test
    public void blockingAMemberPutsHerOnTheBlacklist() throws Exception {
        MainTabActivity main = registerThroughApp("blocker@mail.example").get();
        UserInfoActivity info = openProfile(main, "mia");
        ((CheckBox) info.findViewById(R.id.user_info_black_check_box)).setChecked(true);
        // leaving the profile stores the change
        main.findViewById(R.id.main_tabs_more).performClick();
        MoreActivity more = waitForFrame(main, MoreActivity.class);
        final MobileApplicationServer.Member me = server.findMember("blocker@mail.example");
        waitFor("the block on the server", new Callable<Boolean>() {
            public Boolean call() {
                return me.blocked.contains(server.findMember("mia").oid);
            }
        });
        OldMoreTest.clickEntry(more, R.string.button_my_black_list);
        final BlacklistListActivity blacklist = waitForFrame(main, BlacklistListActivity.class);
        waitFor("the blocked member", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) blacklist.findViewById(R.id.black_list_view);
                return list.getAdapter() != null && list.getAdapter().getCount() == 1
                        && "mia".equals(((User) list.getAdapter().getItem(0)).getName());
            }
        });
    }

    @Test
    public void befriendingAMemberAddsHerToTheFriendsTab() throws Exception {
        befriend(registerThroughApp("friendly@mail.example").get(), "chloe");
        // the chat server keeps her in the roster's group "Friends"
        ComponentManager.getXmppManager().connection.getRoster().reload();
        final int chloe = server.findMember("chloe").oid;
        waitFor("the roster entry", new Callable<Boolean>() {
            public Boolean call() {
                RosterEntry entry = ComponentManager.getXmppManager().connection.getRoster().getEntry(chloe + "@chat");
                return entry != null && entry.getGroups().size() == 1 && "Friends".equals(entry.getGroups().iterator().next().getName());
            }
        });
    }

    @Test
    public void aFriendTheChatServerCouldNotTakeIsNoFriend() throws Exception {
        MainTabActivity main = registerThroughApp("lonely@mail.example").get();
        waitFor("the chat login", new Callable<Boolean>() {
            public Boolean call() {
                return ComponentManager.getXmppManager().isLoggedIn();
            }
        });
        chat.stop();
        waitFor("the lost chat", new Callable<Boolean>() {
            public Boolean call() {
                return !ComponentManager.getXmppManager().isLoggedIn();
            }
        });
        ((CheckBox) openProfile(main, "chloe").findViewById(R.id.user_info_friend_check_box)).setChecked(true);
        main.findViewById(R.id.main_tabs_friends).performClick();
        waitForFrame(main, FriendListActivity.class);
        main.findViewById(R.id.main_tabs_geo_search).performClick();
        assertFalse(((CheckBox) openProfile(main, "chloe").findViewById(R.id.user_info_friend_check_box)).isChecked());
    }

    @Test
    public void unfriendingAMemberTakesHerOutOfTheFriendsGroupBesideOtherContacts() throws Exception {
        MainTabActivity main = registerThroughApp("choosy@mail.example").get();
        // the roster also holds a contact whose name is no member id
        MobileApplicationServer.Member me = server.findMember("choosy@mail.example");
        OldChatTest.Peer other = new OldChatTest.Peer(chat.getPort(), me.screenname, me.password, "home");
        other.send("<iq type='set' id='t1'><query xmlns='jabber:iq:roster'><item jid='team@chat' name='Team'/></query></iq>");
        other.await("the roster answer", "iq", "id", "t1");
        other.close();
        befriend(main, "chloe").performItemClick(null, 0, 0);
        UserInfoActivity info = waitForFrame(main, UserInfoActivity.class);
        ((CheckBox) info.findViewById(R.id.user_info_friend_check_box)).setChecked(false);
        main.findViewById(R.id.main_tabs_friends).performClick();
        waitForFrame(main, FriendListActivity.class);
        // the chat server no longer keeps her in the group "Friends"
        ComponentManager.getXmppManager().connection.getRoster().reload();
        final int chloe = server.findMember("chloe").oid;
        waitFor("her entry without a group", new Callable<Boolean>() {
            public Boolean call() {
                RosterEntry entry = ComponentManager.getXmppManager().connection.getRoster().getEntry(chloe + "@chat");
                return entry != null && entry.getGroups().isEmpty();
            }
        });
    }

    @Test
    public void anIcebreakerIsSentToTheMember() throws Exception {
        MainTabActivity main = registerThroughApp("shy@mail.example").get();
        UserInfoActivity info = openProfile(main, "anna");
        info.findViewById(R.id.user_info_send_icebreaker_button).performClick();
        AlertDialog choices = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hi! How are you?", String.valueOf(choices.getListView().getAdapter().getItem(0)));
        shadowOf(choices).clickOnItem(1);
        waitFor("the icebreaker's message", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(info.getString(R.string.icebreaker_send_success), ShadowToast.getTextOfLatestToast());
        int me = server.findMember("shy@mail.example").oid;
        assertEquals("[" + me + ": You have a lovely smile!]", server.findMember("anna").icebreakers.toString());
    }

    @Test
    public void showOnMapCentresTheMapOnTheMember() throws Exception {
        MainTabActivity main = registerThroughApp("mapper@mail.example").get();
        UserInfoActivity info = openProfile(main, "mia");
        info.findViewById(R.id.user_info_show_on_map_button).performClick();
        GeoSearchMapActivity map = waitForFrame(main, GeoSearchMapActivity.class);
        SearchResultsMapView mapView = (SearchResultsMapView) map.findViewById(R.id.geo_search_results_map_view);
        ItemizedOverlay<?> overlay = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
        assertEquals(1, overlay.size());
        assertEquals("mia", ((SearchResultsItemizedOverlay.UserOverlayItem) overlay.getItem(0)).user.getName());
        // zoomed in on her alone
        assertTrue(mapView.getZoomLevel() >= GeoSearchMapActivity.SINLE_USER_ZOOM);
        // back returns to her profile
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitForFrame(main, UserInfoActivity.class);
    }

    /** After the chat login, ticks "friend" on her profile and waits for her in the friends tab's list. */
    static ListView befriend(MainTabActivity main, final String name) throws Exception {
        waitFor("the chat login", new Callable<Boolean>() {
            public Boolean call() {
                return ComponentManager.getXmppManager().isLoggedIn();
            }
        });
        UserInfoActivity info = openProfile(main, name);
        ((CheckBox) info.findViewById(R.id.user_info_friend_check_box)).setChecked(true);
        main.findViewById(R.id.main_tabs_friends).performClick();
        final FriendListActivity friends = waitForFrame(main, FriendListActivity.class);
        final ListView list = (ListView) friends.findViewById(R.id.friends_list_view);
        waitFor("the friend", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1 && name.equals(((User) list.getAdapter().getItem(0)).getName());
            }
        });
        return list;
    }

    /** Opens the profile of a member from the home grid. */
    static UserInfoActivity openProfile(MainTabActivity main, String name) throws Exception {
        GeoSearchResultsActivity home = waitForFrame(main, GeoSearchResultsActivity.class);
        final GridView grid = (GridView) home.findViewById(R.id.geo_search_results_grid);
        waitFor("the members nearby", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() > 1;
            }
        });
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof User && name.equals(((User) item).getName())) {
                grid.performItemClick(null, i, i);
                final UserInfoActivity info = waitForFrame(main, UserInfoActivity.class);
                waitFor("her profile", new Callable<Boolean>() {
                    public Boolean call() {
                        return text(info, R.id.user_info_sex_text_view).length() > 0;
                    }
                });
                return info;
            }
        }
        throw new AssertionError(name + " is not on the home grid");
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
