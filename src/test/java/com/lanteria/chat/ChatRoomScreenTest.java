package com.lanteria.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.ui.chat.ActiveChatFragment;
import com.galbeto.multisite.ui.chat.CommunicationsFragment;
import com.galbeto.multisite.ui.fragment.content.CommunicationsUserListFragment;
import com.lanteria.matches.MatchesTestSupport;
import com.lanteria.ui.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/**
 * The chat rooms tab of COMMUNICATIONS: Anna and Bea (plain XMPP clients) are in the main room;
 * the user opens it from the list, sees them among its users (Back closes the list), and talks with
 * Anna in the room; a private message from a member the app has not loaded yet joins the private
 * chats, and Back leads back to the room list. Over 30, where nobody else is, lists no user.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomScreenTest extends MatchesTestSupport {

    @Test
    public void aRoomFromTheListShowsItsUsersAndCarriesMessages() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        final Store.Member anna = registerOnServer("anna@mail.example", PASSWORD);
        final Store.Member bea = registerOnServer("bea@mail.example", PASSWORD);
        final ActivityController<MainActivity> main = logInAs("me@mail.example");
        waitFor("the app on the chat server", new Callable<Boolean>() {
            public Boolean call() {
                return chat.isOnline(me.id);
            }
        });
        final String roomJid = "main@conference.chat";
        final ChatPeer peer = new ChatPeer(chat.getPort(), "anna@mail.example", PASSWORD, "web");
        final ChatPeer beaPeer = new ChatPeer(chat.getPort(), "bea@mail.example", PASSWORD, "web");
        try {
            peer.send("<presence to='" + roomJid + "/" + anna.id + "'/>");
            beaPeer.send("<presence to='" + roomJid + "/" + bea.id + "'/>");
            final CommunicationsFragment communications = openFromMenu(main.get(), "COMMUNICATIONS", CommunicationsFragment.class);
            ((TabLayout) communications.getView().findViewById(ViewIds.indicator)).getTabAt(1).select();
            waitForText(main.get(), "Main room");
            click(roomRow(communications, "Main room"));
            waitFor("the room's chat", new Callable<Boolean>() {
                public Boolean call() {
                    Fragment room = communications.getChildFragmentManager().findFragmentByTag("chat_rooms_fragment");
                    return room instanceof ActiveChatFragment && room.getView() != null;
                }
            });
            final ActiveChatFragment room = (ActiveChatFragment) communications.getChildFragmentManager().findFragmentByTag("chat_rooms_fragment");
            assertEquals(roomJid, room.getChatId());

            // the user list of the right drawer, from the menu of the room
            waitFor("the room's users", new Callable<Boolean>() {
                public Boolean call() {
                    main.get().invalidateOptionsMenu();
                    return Shadows.shadowOf(main.get()).getOptionsMenu().findItem(ViewIds.action_show_user_list).isVisible();
                }
            });
            Shadows.shadowOf(main.get()).clickMenuItem(ViewIds.action_show_user_list);
            final CommunicationsUserListFragment users = (CommunicationsUserListFragment) main.get()
                    .getSupportFragmentManager().findFragmentById(ViewIds.right_drawer_container);
            // the drawer slides one frame at a time, as the redraw runs it
            final DrawerLayout drawers = (DrawerLayout) main.get().findViewById(ViewIds.activity_main_root);
            waitFor("Anna and Bea, with their names and ages, in the open user list", new Callable<Boolean>() {
                public Boolean call() {
                    RecyclerView list = (RecyclerView) users.getView().findViewById(android.R.id.list);
                    java.util.Set<String> shown = new java.util.HashSet<String>();
                    for (int i = 0; i < list.getChildCount(); i++) {
                        shown.add(((TextView) list.getChildAt(i).findViewById(ViewIds.chat_item_screenname)).getText().toString());
                    }
                    drawers.computeScroll();
                    long now = System.currentTimeMillis();
                    return drawers.isDrawerOpen(Gravity.RIGHT) && shown.equals(new java.util.HashSet<String>(java.util.Arrays.asList(
                            anna.screenName + ", " + anna.getAge(now), bea.screenName + ", " + bea.getAge(now))));
                }
            });
            // Dan joins the room while the list is open: he is listed at once
            final Store.Member dan = registerOnServer("dan@mail.example", PASSWORD);
            final ChatPeer danPeer = new ChatPeer(chat.getPort(), "dan@mail.example", PASSWORD, "web");
            danPeer.send("<presence to='" + roomJid + "/" + dan.id + "'/>");
            waitFor("Dan in the open user list", new Callable<Boolean>() {
                public Boolean call() {
                    RecyclerView list = (RecyclerView) users.getView().findViewById(android.R.id.list);
                    for (int i = 0; i < list.getChildCount(); i++) {
                        if (((TextView) list.getChildAt(i).findViewById(ViewIds.chat_item_screenname)).getText().toString().startsWith(dan.screenName + ",")) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            danPeer.close();
            // Back closes the user list and stays in the room
            main.get().onBackPressed();
            waitFor("the user list closed", new Callable<Boolean>() {
                public Boolean call() {
                    drawers.computeScroll();
                    return !drawers.isDrawerVisible(Gravity.RIGHT);
                }
            });
            assertTrue(room.isVisible());
            waitForList(main.get(), false);

            peer.send("<message type='groupchat' to='" + roomJid + "'><body>Hello room</body></message>");
            waitForText(main.get(), "Hello room");

            type((EditText) room.getView().findViewById(ViewIds.sender_edit_text), "Hi Anna");
            click(room.getView().findViewById(ViewIds.sender_send_message_button));
            waitFor("the user's room message at Anna", new Callable<Boolean>() {
                public Boolean call() {
                    return peer.find("message", "body", "Hi Anna") != null;
                }
            });
            assertEquals("groupchat", peer.find("message", "body", "Hi Anna").attr("type"));
            // Carl, whose profile the app has not loaded, writes: his chat joins the private chats
            Store.Member carl = registerOnServer("carl@mail.example", PASSWORD);
            chat.sendMessage(carl.id, me.id, "Hello from Carl");
            waitFor("Carl's chat in the private chats", privateChatListed(communications, carl));
            // Back leads from the room to the room list
            main.get().onBackPressed();
            waitForList(main.get(), true);
            assertEquals(1, ((ViewPager) communications.getView().findViewById(ViewIds.pager)).getCurrentItem());

            // Over 30, where nobody else is, lists no user
            click(roomRow(communications, "Over 30"));
            waitFor("Over 30's chat", new Callable<Boolean>() {
                public Boolean call() {
                    Fragment room = communications.getChildFragmentManager().findFragmentByTag("chat_rooms_fragment");
                    return room instanceof ActiveChatFragment && "over30@conference.chat".equals(((ActiveChatFragment) room).getChatId());
                }
            });
            Shadows.shadowOf(main.get()).clickMenuItem(ViewIds.action_show_user_list);
            waitFor("the open user list empty", new Callable<Boolean>() {
                public Boolean call() {
                    drawers.computeScroll();
                    return drawers.isDrawerOpen(Gravity.RIGHT)
                            && ((RecyclerView) users.getView().findViewById(android.R.id.list)).getChildCount() == 0;
                }
            });
        } finally {
            peer.close();
            beaPeer.close();
        }
    }

    /** The member's row shows in the PRIVATE CHATS list. */
    static Callable<Boolean> privateChatListed(final CommunicationsFragment communications, final Store.Member member) {
        return new Callable<Boolean>() {
            public Boolean call() {
                Fragment chats = communications.getChildFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.pager + ":0");
                try {
                    return MailTest.rowOf((RecyclerView) chats.getView().findViewById(android.R.id.list), member.screenName) != null;
                } catch (AssertionError notYet) {
                    return false;
                }
            }
        };
    }

    private static View roomRow(CommunicationsFragment communications, String name) {
        Fragment rooms = communications.getChildFragmentManager().findFragmentByTag("android:switcher:" + ViewIds.pager + ":1");
        RecyclerView list = (RecyclerView) rooms.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(ViewIds.public_chat_room_name);
            if (name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no room " + name);
    }
}
