package com.lanteria.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galbeto.multisite.events.chat.ChatMessageReceivedEvent;
import com.galbeto.multisite.events.chat.ChatUserJoinedEvent;
import com.galbeto.multisite.manager.ChatManager;
import com.galbeto.multisite.model.chat.ChatRoom;
import com.lanteria.auth.AuthTestSupport;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * The signed-in app asks the chat server for its rooms, joins one where another member (a plain
 * XMPP client) already is, hears of her and her message, and its own message reaches her.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest extends AuthTestSupport {

    /** What the room screen hears on the chat manager's bus. */
    public static class Listener {
        final List<ChatMessageReceivedEvent> messages = new CopyOnWriteArrayList<ChatMessageReceivedEvent>();
        final List<ChatUserJoinedEvent> joined = new CopyOnWriteArrayList<ChatUserJoinedEvent>();

        public void onEvent(ChatMessageReceivedEvent event) {
            messages.add(event);
        }

        public void onEvent(ChatUserJoinedEvent event) {
            joined.add(event);
        }
    }

    @Test
    public void aRoomFromTheListCarriesMessages() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        final Store.Member anna = registerOnServer("anna@mail.example", PASSWORD);
        startApp();
        logIn(openLogin(), "me@mail.example", PASSWORD);
        waitFor("the app to sign in to the chat server", new Callable<Boolean>() {
            public Boolean call() {
                return chat.isOnline(me.id);
            }
        });
        final ChatManager chatManager = app().getChatManager();
        final Listener listener = new Listener();
        chatManager.registerEventBus(listener);

        chatManager.requestRoomList();
        waitFor("the room list", new Callable<Boolean>() {
            public Boolean call() {
                return !chatManager.getChatRooms().isEmpty();
            }
        });
        ChatRoom main = null;
        for (ChatRoom room : chatManager.getChatRooms()) {
            if (room.getId().startsWith("main@")) {
                main = room;
            }
        }
        assertNotNull("the main room is listed: " + chatManager.getChatRooms(), main);
        final String roomJid = main.getId();

        final ChatPeer peer = new ChatPeer(chat.getPort(), "anna@mail.example", PASSWORD, "web");
        try {
            peer.send("<presence to='" + roomJid + "/" + anna.id + "'/>");
            chatManager.joinRoom(roomJid);
            waitFor("Anna in the room", new Callable<Boolean>() {
                public Boolean call() {
                    for (ChatUserJoinedEvent event : listener.joined) {
                        if (anna.id.equals(event.getUserId())) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            waitFor("Anna to see the user join", new Callable<Boolean>() {
                public Boolean call() {
                    return peer.findByAttr("presence", "from", roomJid + "/" + me.id) != null;
                }
            });

            peer.send("<message type='groupchat' to='" + roomJid + "'><body>Hello room</body></message>");
            waitFor("Anna's room message", new Callable<Boolean>() {
                public Boolean call() {
                    for (ChatMessageReceivedEvent event : listener.messages) {
                        if ("Hello room".equals(event.getBody())) {
                            return true;
                        }
                    }
                    return false;
                }
            });

            chatManager.sendChatRoomMessage(roomJid, "Hi Anna");
            waitFor("the app's room message at Anna", new Callable<Boolean>() {
                public Boolean call() {
                    return peer.find("message", "body", "Hi Anna") != null;
                }
            });
            assertEquals("groupchat", peer.find("message", "body", "Hi Anna").attr("type"));
        } finally {
            peer.close();
            chatManager.unregisterEventBus(listener);
        }
    }
}
