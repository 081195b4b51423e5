package com.lanteria.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.sdk.model.MailMessage;
import com.lanteria.auth.AuthTestSupport;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import xmppserver.XmppServer;

/**
 * After the login the app signs in to the chat server (host and port from the init answer); a
 * message another member sends through the chat server lands in the app's mail cache, and a
 * message the app sends (as the chat screen sends it) reaches the other member.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessagesTest extends AuthTestSupport {

    @Test
    public void privateMessagesTravelBothWays() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        final Store.Member anna = registerOnServer("anna@mail.example", PASSWORD);
        startApp();
        logIn(openLogin(), "me@mail.example", PASSWORD);
        waitFor("the app to sign in to the chat server", new Callable<Boolean>() {
            public Boolean call() {
                return chat.isOnline(me.id);
            }
        });

        chat.sendMessage(anna.id, me.id, "Hello from Anna");
        waitFor("Anna's message in the mail cache", new Callable<Boolean>() {
            public Boolean call() {
                return find(app().getMailManager().getItems(), "Hello from Anna") != null;
            }
        });
        MailMessage received = find(app().getMailManager().getItems(), "Hello from Anna");
        assertEquals(anna.id, received.getSenderId());
        assertTrue(received.isUnread());

        // as the private chat screen sends a text (ActivePrivateChatFragment.sendTextMessage)
        MailMessage reply = new MailMessage(MailMessage.MailFolder.SENT);
        reply.setType(tn.network.core.models.data.chatrooms.MailType.DEFAULT);
        reply.setSubject("");
        reply.setBody("Hi Anna");
        reply.setRecipientId(anna.id);
        reply.setSenderId(me.id);
        reply.setTime(System.currentTimeMillis());
        reply.setUnread(true);
        app().getMailManager().sendMessage(reply, com.galbeto.sdk.ui.communications.ChatItemType.CHAT);
        waitFor("the reply at the chat server", new Callable<Boolean>() {
            public Boolean call() {
                List<XmppServer.HistoryEntry> history = chat.getHistory(me.id, anna.id);
                return history.size() == 2 && "Hi Anna".equals(history.get(1).body);
            }
        });
        assertEquals(me.id, chat.getHistory(me.id, anna.id).get(1).fromId);
        // the server's echo confirms the delivery: the sent message joins the cache
        waitFor("the sent message in the mail cache", new Callable<Boolean>() {
            public Boolean call() {
                return find(app().getMailManager().getItems(), "Hi Anna") != null;
            }
        });
    }

    static MailMessage find(List<MailMessage> messages, String body) {
        for (MailMessage message : messages) {
            if (body.equals(message.getBody())) {
                return message;
            }
        }
        return null;
    }
}
