package com.lanteria.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.R;
import com.lanteria.XMPPManager;
import com.lanteria.activities.ActiveChatsActivity;
import com.lanteria.chat.ChatPeer;
import com.lanteria.chat.ChatPeer.Stanza;
import com.lanteria.activities.ChatRoomActivity;
import com.lanteria.activities.ChatRoomUserListActivity;
import com.lanteria.activities.RoomListActivity;
import com.lanteria.activities.SearchResultsActivity;
import com.lanteria.activities.SearchUserActivity;
import com.lanteria.activities.UserInfoActivity;
import com.lanteria.activities.UserPhotosActivity;
import com.lanteria.activities.LoginActivity;
import com.lanteria.activities.MainTabActivity;
import com.lanteria.models.ChatMessage;
import com.lanteria.models.LocationChatMessage;
import com.lanteria.models.PhotoChatMessage;
import com.lanteria.models.User;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import oldserver.MobileApplicationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older app's chat over its chat server (XmppServer, signed in with the older server's
 * members): a member signed in on the app chats with another member, who uses a plain XMPP client
 * (Peer) on the same chat server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatingApplication.class)
public class OldChatTest extends OldAppTestSupport {

    @Test
    public void privateMessagesTravelBothWays() throws Exception {
        MainTabActivity main = signInToChat("tom");
        MobileApplicationServer.Member anna = server.findMember("anna");
        Peer peer = new Peer(chat.getPort(), "anna", anna.password, "mob_app");
        try {
            peer.send("<message type='chat' to='" + ownId() + "@chat'><body>Hi Tom, fancy a coffee?</body></message>");
            // the app keeps the message in a new private chat with anna
            waitFor("anna's message in a chat", new Callable<Boolean>() {
                public Boolean call() {
                    return XMPPManager.chatManager.findChat(anna.oid) != null;
                }
            });
            User annaUser = XMPPManager.chatManager.findChat(anna.oid).getUser();
            assertEquals(anna.oid + "@chat/mob_app", annaUser.getJid());

            ComponentManager.getActivityManager().showPrivateChatActivity(annaUser);
            final ChatRoomActivity chatScreen = waitForTab(main, ChatRoomActivity.class);
            final ListView list = (ListView) chatScreen.findViewById(R.id.chat_room_list);
            waitFor("the message on the chat screen", new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() == 1;
                }
            });
            assertEquals("Hi Tom, fancy a coffee?", ((ChatMessage) list.getAdapter().getItem(0)).body);

            ((EditText) chatScreen.findViewById(R.id.chat_room_edit_text)).setText("Sure, at noon?");
            chatScreen.findViewById(R.id.chat_room_send_message_button).performClick();
            Stanza reply = peer.await("tom's reply", "message");
            assertEquals("chat", reply.attr("type"));
            assertEquals(ownId() + "@chat/mob_app", reply.attr("from"));
            assertEquals("Sure, at noon?", reply.childText("body"));
            assertEquals(2, list.getAdapter().getCount());
        } finally {
            peer.close();
        }
    }

    @Test
    public void aFirstMessageToAMemberFoundBySearchReachesHer() throws Exception {
        MainTabActivity main = signInToChat("tom");
        MobileApplicationServer.Member anna = server.findMember("anna");
        Peer peer = new Peer(chat.getPort(), "anna", anna.password, "mob_app");
        try {
            main.findViewById(R.id.main_tabs_search).performClick();
            waitForTab(main, SearchUserActivity.class).findViewById(R.id.search_user_button).performClick();
            SearchResultsActivity results = waitForTab(main, SearchResultsActivity.class);
            OldSearchTest.results(results);
            ListView found = (ListView) results.findViewById(android.R.id.list);
            for (int i = 0; i < found.getAdapter().getCount(); i++) {
                if (found.getAdapter().getItem(i) instanceof User && "anna".equals(((User) found.getAdapter().getItem(i)).getName())) {
                    found.performItemClick(null, i, i);
                }
            }
            waitForTab(main, UserInfoActivity.class).findViewById(R.id.user_info_chat_button).performClick();
            ChatRoomActivity chatScreen = waitForTab(main, ChatRoomActivity.class);
            ((EditText) chatScreen.findViewById(R.id.chat_room_edit_text)).setText("Hi Anna, I found you in the search");
            chatScreen.findViewById(R.id.chat_room_send_message_button).performClick();
            assertEquals("Hi Anna, I found you in the search", peer.await("tom's first message", "message").childText("body"));

            peer.send("<message type='chat' to='" + ownId() + "@chat/mob_app'><body>Hello Tom!</body></message>");
            final ListView list = (ListView) chatScreen.findViewById(R.id.chat_room_list);
            waitFor("anna's answer on the chat screen", new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() == 2 && "Hello Tom!".equals(((ChatMessage) list.getAdapter().getItem(1)).body);
                }
            });
        } finally {
            peer.close();
        }
    }

    @Test
    public void roomListShowsRoomsAndARoomCarriesMessages() throws Exception {
        MainTabActivity main = signInToChat("tom");
        MobileApplicationServer.Member anna = server.findMember("anna");
        Peer peer = new Peer(chat.getPort(), "anna", anna.password, "web");
        try {
            String room = "main@conference.chat";
            peer.send("<presence to='" + room + "/" + anna.oid + "'/>");
            peer.await("anna in the room", "presence", "from", room + "/" + anna.oid);

            main.findViewById(R.id.main_tabs_chat_rooms).performClick();
            RoomListActivity rooms = waitForTab(main, RoomListActivity.class);
            final ListView roomList = (ListView) rooms.findViewById(R.id.rooms_list_view);
            waitFor("the rooms", new Callable<Boolean>() {
                public Boolean call() {
                    return roomList.getAdapter().getCount() > 0;
                }
            });
            // the server's rooms but the one the app hides ("Gay & lesbian")
            assertEquals(3, roomList.getAdapter().getCount());
            List<String> texts = visibleTexts(rooms);
            assertTrue(texts.toString(), texts.contains("Main room") && texts.contains("Flirt & fun") && texts.contains("Over 30"));

            roomList.performItemClick(roomList.getChildAt(0), 0, roomList.getAdapter().getItemId(0));
            final ChatRoomActivity roomScreen = waitForTab(main, ChatRoomActivity.class);
            peer.await("tom in the room", "presence", "from", room + "/" + ownId());

            peer.send("<message type='groupchat' to='" + room + "'><body>Hello everybody!</body></message>");
            final ListView list = (ListView) roomScreen.findViewById(R.id.chat_room_list);
            waitFor("anna's room message", new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() == 1;
                }
            });
            ChatMessage message = (ChatMessage) list.getAdapter().getItem(0);
            assertEquals("Hello everybody!", message.body);
            assertEquals(Integer.valueOf(anna.oid), message.user.getId());
            assertEquals("anna", message.user.getName());

            ((EditText) roomScreen.findViewById(R.id.chat_room_edit_text)).setText("Hi Anna!");
            roomScreen.findViewById(R.id.chat_room_send_message_button).performClick();
            Stanza fromTom = peer.await("tom's room message", "message", "from", room + "/" + ownId());
            assertEquals("groupchat", fromTom.attr("type"));
            assertEquals("Hi Anna!", fromTom.childText("body"));
            // the room sends every message to all its occupants, the sender too
            waitFor("tom's own message in the room", new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() == 2;
                }
            });

            // the room's user list shows its occupants: anna and tom himself
            shadowOf(roomScreen).clickMenuItem(2);
            ChatRoomUserListActivity users = waitForTab(main, ChatRoomUserListActivity.class);
            ListView userList = (ListView) users.findViewById(R.id.chat_room_user_list);
            List<Integer> ids = new ArrayList<Integer>();
            for (int i = 0; i < userList.getAdapter().getCount(); i++) {
                ids.add(((User) userList.getAdapter().getItem(i)).getId());
            }
            assertEquals(2, ids.size());
            assertTrue(ids.toString(), ids.contains(anna.oid) && ids.contains(ownId()));
        } finally {
            peer.close();
        }
    }

    @Test
    public void chatPhotosGoThroughTheBytestreamIqs() throws Exception {
        // tom has a second photo (with only one, his photo screen opens it in the viewer)
        MobileApplicationServer.Member tomMember = server.findMember("tom");
        uploadPhoto(tomMember.screenname, tomMember.password, jpeg(120, 90));
        MainTabActivity main = signInToChat("tom");
        MobileApplicationServer.Member anna = server.findMember("anna");
        Peer peer = new Peer(chat.getPort(), "anna", anna.password, "mob_app");
        try {
            String tom = ownId() + "@chat/mob_app";
            peer.send("<message type='chat' to='" + tom + "'><body>I have a picture for you</body></message>");
            waitFor("anna's chat", new Callable<Boolean>() {
                public Boolean call() {
                    return XMPPManager.chatManager.findChat(anna.oid) != null;
                }
            });
            ComponentManager.getActivityManager().showPrivateChatActivity(XMPPManager.chatManager.findChat(anna.oid).getUser());
            final ChatRoomActivity chatScreen = waitForTab(main, ChatRoomActivity.class);
            final ListView list = (ListView) chatScreen.findViewById(R.id.chat_room_list);

            // anna -> tom: the app asks tom, he accepts, the chunks and the close are acknowledged
            String image64 = Base64.getEncoder().encodeToString(jpeg(64, 48));
            peer.send("<iq type='set' id='open1' to='" + tom + "'><open xmlns='http://jabber.org/protocol/ibb' block-size='4096' sid='sid1' stanza='iq'/></iq>");
            waitFor("the app's photo question", new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
                }
            });
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals("result", peer.await("tom's accept", "iq", "id", "open1").attr("type"));
            List<String> chunks = new ArrayList<String>();
            for (int i = 0; i < image64.length(); i += 100) {
                chunks.add(image64.substring(i, Math.min(image64.length(), i + 100)));
            }
            for (int i = 0; i < chunks.size(); i++) {
                peer.send("<iq type='set' id='data" + i + "' to='" + tom + "'><data xmlns='http://jabber.org/protocol/ibb' seq='" + i + "' sid='sid1'>" + chunks.get(i) + "</data></iq>");
            }
            peer.send("<iq type='set' id='close1' to='" + tom + "'><close xmlns='http://jabber.org/protocol/ibb' sid='sid1'/></iq>");
            for (int i = 0; i < chunks.size(); i++) {
                assertEquals("result", peer.await("ack of chunk " + i, "iq", "id", "data" + i).attr("type"));
            }
            assertEquals("result", peer.await("ack of the close", "iq", "id", "close1").attr("type"));
            waitFor("the received photo in the chat", new Callable<Boolean>() {
                public Boolean call() {
                    for (int i = 0; i < list.getAdapter().getCount(); i++) {
                        Object m = list.getAdapter().getItem(i);
                        if (m instanceof PhotoChatMessage && ((PhotoChatMessage) m).finished) {
                            return ((PhotoChatMessage) m).photoEntry != null;
                        }
                    }
                    return false;
                }
            });

            // tom -> anna: one of his own photos, picked on his photo screen
            final int before = list.getAdapter().getCount();
            shadowOf(chatScreen).clickMenuItem(5);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.upload_photo_dialog_my_photos_layout).performClick();
            UserPhotosActivity photos = waitForTab(main, UserPhotosActivity.class);
            final GridView grid = (GridView) photos.findViewById(R.id.user_photos_gridview);
            waitFor("tom's photos", new Callable<Boolean>() {
                public Boolean call() {
                    return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
                }
            });
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            Stanza open = peer.await("the app's open", "iq", "type", "set");
            assertEquals("http://jabber.org/protocol/ibb", open.child("open").namespace);
            String sid = open.child("open").attr("sid");
            peer.send("<iq type='result' id='" + open.attr("id") + "' to='" + open.attr("from") + "'/>");
            StringBuilder received = new StringBuilder();
            while (true) {
                Stanza iq = peer.await("the app's chunks", "iq", "type", "set");
                peer.send("<iq type='result' id='" + iq.attr("id") + "' to='" + iq.attr("from") + "'/>");
                if (iq.child("close") != null) {
                    assertEquals(sid, iq.child("close").attr("sid"));
                    break;
                }
                assertEquals(sid, iq.child("data").attr("sid"));
                received.append(iq.child("data").text);
            }
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(received.toString())));
            assertTrue("a JPEG of tom's photo", image != null && image.getWidth() == 160 && image.getHeight() == 160);
            waitFor("the sent photo in the chat", new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() == before + 1
                            && list.getAdapter().getItem(before) instanceof PhotoChatMessage;
                }
            });
        } finally {
            peer.close();
        }
    }

    @Test
    public void smileysIcebreakersAndLocationsInAPrivateChat() throws Exception {
        MainTabActivity main = signInToChat("tom");
        MobileApplicationServer.Member anna = server.findMember("anna");
        Peer peer = new Peer(chat.getPort(), "anna", anna.password, "mob_app");
        try {
            peer.send("<message type='chat' to='" + ownId() + "@chat/mob_app'><body>Hello!</body></message>");
            waitFor("anna's chat", new Callable<Boolean>() {
                public Boolean call() {
                    return XMPPManager.chatManager.findChat(anna.oid) != null;
                }
            });
            ComponentManager.getActivityManager().showPrivateChatActivity(XMPPManager.chatManager.findChat(anna.oid).getUser());
            final ChatRoomActivity chatScreen = waitForTab(main, ChatRoomActivity.class);
            final ListView list = (ListView) chatScreen.findViewById(R.id.chat_room_list);
            EditText input = (EditText) chatScreen.findViewById(R.id.chat_room_edit_text);

            // a smiley from the smiley grid goes into the text
            chatScreen.findViewById(R.id.chat_room_smiles_button).performClick();
            GridView smileys = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_smile_selection_grid_view);
            smileys.performItemClick(null, 3, 3);
            assertEquals("(wink) ", input.getText().toString());
            input.append("see you");
            chatScreen.findViewById(R.id.chat_room_send_message_button).performClick();
            assertEquals("(wink) see you", peer.await("the smiley message", "message").childText("body"));

            // an icebreaker of the server's list replaces the text
            chatScreen.findViewById(R.id.chat_room_send_icebreaker_button).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            assertEquals("You have a lovely smile!", input.getText().toString());
            chatScreen.findViewById(R.id.chat_room_send_message_button).performClick();
            assertEquals("You have a lovely smile!", peer.await("the icebreaker", "message").childText("body"));

            // tom's location goes to anna as a location presence (her resource takes locations)
            shadowOf(chatScreen).clickMenuItem(4);
            Stanza location = peer.await("tom's location", "presence", "type", "location");
            Map<String, String> properties = new LinkedHashMap<String, String>();
            for (Stanza property : location.child("properties").children) {
                properties.put(property.childText("name"), property.childText("value"));
            }
            android.location.Location sent = ComponentManager.getLocationManager().getLocation();
            assertEquals(sent.getLatitude(), Double.parseDouble(properties.get("lat")), 1e-9);
            assertEquals(sent.getLongitude(), Double.parseDouble(properties.get("lon")), 1e-9);

            // and anna's location shows in tom's chat
            final int before = list.getAdapter().getCount();
            peer.send("<presence type='location' to='" + ownId() + "@chat'><properties xmlns='http://www.jivesoftware.com/xmlns/xmpp/properties'>"
                    + "<property><name>lat</name><value type='string'>-33.87</value></property>"
                    + "<property><name>lon</name><value type='string'>151.21</value></property>"
                    + "<property><name>acc</name><value type='string'>20.0</value></property></properties></presence>");
            waitFor("anna's location in the chat", new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() > before
                            && list.getAdapter().getItem(list.getAdapter().getCount() - 1) instanceof LocationChatMessage;
                }
            });
            LocationChatMessage received = (LocationChatMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
            assertEquals(Integer.valueOf(anna.oid), received.user.getId());
            assertEquals(-33.87, received.location.getLatitude(), 1e-9);
            assertEquals(151.21, received.location.getLongitude(), 1e-9);
        } finally {
            peer.close();
        }
    }

    @Test
    public void activeChatsListsTheOpenChatsAndRooms() throws Exception {
        MainTabActivity main = signInToChat("tom");
        final MobileApplicationServer.Member anna = server.findMember("anna");
        Peer peer = new Peer(chat.getPort(), "anna", anna.password, "mob_app");
        try {
            peer.send("<message type='chat' to='" + ownId() + "@chat/mob_app'><body>Are you there?</body></message>");
            waitFor("anna's chat", new Callable<Boolean>() {
                public Boolean call() {
                    return XMPPManager.chatManager.findChat(anna.oid) != null;
                }
            });
            // a room tom is in
            main.findViewById(R.id.main_tabs_chat_rooms).performClick();
            RoomListActivity rooms = waitForTab(main, RoomListActivity.class);
            final ListView roomList = (ListView) rooms.findViewById(R.id.rooms_list_view);
            waitFor("the rooms", new Callable<Boolean>() {
                public Boolean call() {
                    return roomList.getAdapter().getCount() > 0;
                }
            });
            roomList.performItemClick(roomList.getChildAt(1), 1, roomList.getAdapter().getItemId(1));
            waitForTab(main, ChatRoomActivity.class);

            main.findViewById(R.id.main_tabs_active_chats).performClick();
            ActiveChatsActivity active = waitForTab(main, ActiveChatsActivity.class);
            final ListView list = (ListView) active.findViewById(R.id.active_chats_list_view);
            List<String> texts = visibleTexts(active);
            assertTrue(texts.toString(), texts.contains("anna") && texts.contains("Flirt & fun"));

            // the chat opens from the list (position 0 is the chats' header)
            list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
            ChatRoomActivity chatScreen = waitForTab(main, ChatRoomActivity.class);
            assertEquals(ChatRoomActivity.CHAT_TYPE_PRIVATE, chatScreen.getIntent().getStringExtra(ChatRoomActivity.CHAT_TYPE_KEY));
            assertEquals(anna.oid, chatScreen.getIntent().getIntExtra(ChatRoomActivity.USER_ID, -1));
        } finally {
            peer.close();
        }
    }

    /** Uploads a photo for this member through the server's API (upload_photo), as his own client would. */
    void uploadPhoto(String login, String password, byte[] photo) throws Exception {
        String answer = memberApi(server.getPort(), login, password, "upload_photo&set_primary=false",
                "photo=" + URLEncoder.encode(Base64.getEncoder().encodeToString(photo), "UTF-8"));
        assertTrue(answer, answer.contains("\"result\":true"));
    }

    /**
     * Signs in this member on the older server's API (as his own client on another device would)
     * and calls one action; a body makes it a form POST. Answers the server's JSON.
     */
    static String memberApi(int port, String login, String password, String action, String body) throws Exception {
        String api = "http://127.0.0.1:" + port + "/mobile_application.php?action=";
        HttpURLConnection signIn = (HttpURLConnection) new URL(api + "login&login=" + URLEncoder.encode(login, "UTF-8")
                + "&pass=" + URLEncoder.encode(password, "UTF-8")).openConnection();
        String session = null;
        for (Map.Entry<String, List<String>> header : signIn.getHeaderFields().entrySet()) {
            for (String cookie : "set-cookie".equalsIgnoreCase(header.getKey()) ? header.getValue() : new ArrayList<String>()) {
                if (cookie.startsWith("PHPSESSID=")) {
                    session = cookie.split(";")[0];
                }
            }
        }
        signIn.getInputStream().close();
        HttpURLConnection call = (HttpURLConnection) new URL(api + action).openConnection();
        call.setRequestProperty("Cookie", session);
        if (body != null) {
            call.setRequestMethod("POST");
            call.setDoOutput(true);
            call.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            call.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(readAll(call.getInputStream()), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** A JPEG picture of this size. */
    static byte[] jpeg(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.ORANGE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Signs in a seeded member of the older server on the app's login screen (made a paid member
     * there, so the private chat's payment gate lets him through) and waits until the app is
     * signed in to the chat server.
     */
    protected MainTabActivity signInToChat(String name) throws Exception {
        MainTabActivity main = signIn(this, name);
        waitFor("the chat login", new Callable<Boolean>() {
            public Boolean call() {
                return ComponentManager.getXmppManager().isLoggedIn()
                        && ComponentManager.getUserManager().getCurrentUser() != null
                        && chat.isOnline(String.valueOf(ComponentManager.getUserManager().getCurrentUser().getId()));
            }
        });
        return main;
    }

    /**
     * Signs in this seeded member of the older server on the app's login screen, a paid member
     * (the gates of private chat, mail reading and writing let him through), and opens the main
     * screen the login opens.
     */
    static MainTabActivity signIn(OldAppTestSupport test, String name) throws Exception {
        return signInController(test, name).get();
    }

    /** The same, answering the main screen's controller. */
    static ActivityController<MainTabActivity> signInController(OldAppTestSupport test, String name) throws Exception {
        MobileApplicationServer.Member member = test.server.findMember(name);
        member.paid = true;
        LoginActivity login = test.startLoginScreen();
        ((EditText) login.findViewById(R.id.login_username_edit_text)).setText(member.screenname);
        ((EditText) login.findViewById(R.id.login_password_edit_text)).setText(member.password);
        ((CheckBox) login.findViewById(R.id.login_autologin_checkbox)).setChecked(false);
        login.findViewById(R.id.sign_in_button).performClick();
        Intent mainIntent = waitForStarted(shadowOf(login), MainTabActivity.class);
        return Robolectric.buildActivity(MainTabActivity.class, mainIntent).setup();
    }

    protected static int ownId() {
        return ComponentManager.getUserManager().getCurrentUser().getId();
    }

    /** Waits until the main screen's current tab (a child activity) is of this class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T waitForTab(final MainTabActivity main, final Class<T> type) throws Exception {
        waitFor(type.getSimpleName() + " in the main screen", new Callable<Boolean>() {
            public Boolean call() {
                return type.isInstance(main.getLocalActivityManager().getCurrentActivity());
            }
        });
        return (T) main.getLocalActivityManager().getCurrentActivity();
    }

    /** The other member (the chat tests' XMPP client), waiting on the app's main looper for what it receives. */
    public static final class Peer extends ChatPeer {
        public Peer(int port, String login, String password, String resource) throws Exception {
            super(port, login, password, resource);
        }

        /** Waits (running the app's main looper) for the next received stanza of this name and takes it. */
        public Stanza await(String what, final String name) throws Exception {
            return await(what, name, null, null);
        }

        /** The same, for a stanza whose attribute has this value. */
        public Stanza await(String what, final String name, final String attribute, final String value) throws Exception {
            final Stanza[] found = new Stanza[1];
            waitFor(what + " (the peer holds " + received + ")", new Callable<Boolean>() {
                public Boolean call() {
                    for (Stanza s : received) {
                        if (s.name.equals(name) && (attribute == null || value.equals(s.attr(attribute)))) {
                            received.remove(s);
                            found[0] = s;
                            return true;
                        }
                    }
                    return false;
                }
            });
            return found[0];
        }
    }
}
