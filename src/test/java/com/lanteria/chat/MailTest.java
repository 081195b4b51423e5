package com.lanteria.chat;

import static org.junit.Assert.assertEquals;

import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ChatItemType;
import com.lanteria.auth.AuthTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import tn.network.core.models.data.chatrooms.MailType;

/**
 * A reply as mail (what the private chat sends when the chat mate's last message was mail) goes
 * through MailCacheManager to the server, which keeps it for the recipient.
 */
@RunWith(RobolectricTestRunner.class)
public class MailTest extends AuthTestSupport {

    @Test
    public void aMailReachesTheServer() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        final Store.Member anna = registerOnServer("anna@mail.example", PASSWORD);
        startApp();
        logIn(openLogin(), "me@mail.example", PASSWORD);
        waitFor("the login", new Callable<Boolean>() {
            public Boolean call() {
                return app().getNetworkManager().isLoggedIn() && app().getUserManager().getCurrentUser() != null;
            }
        });

        MailMessage mail = new MailMessage(MailMessage.MailFolder.SENT);
        mail.setType(MailType.DEFAULT);
        mail.setSubject("");
        mail.setBody("A letter for Anna");
        mail.setRecipientId(anna.id);
        mail.setSenderId(me.id);
        mail.setTime(System.currentTimeMillis());
        mail.setUnread(true);
        app().getMailManager().sendMessage(mail, ChatItemType.MAIL);
        waitFor("the mail at the server", new Callable<Boolean>() {
            public Boolean call() {
                return !mailsTo(anna.id).isEmpty();
            }
        });
        Store.Mail stored = mailsTo(anna.id).get(0);
        assertEquals(me.id, stored.senderId);
        assertEquals("A letter for Anna", stored.body);
        assertEquals("DEFAULT", stored.type);
    }

    private List<Store.Mail> mailsTo(String memberId) {
        List<Store.Mail> found = new ArrayList<Store.Mail>();
        for (Store.Mail mail : server.getStore().getMails()) {
            if (memberId.equals(mail.recipientId)) {
                found.add(mail);
            }
        }
        return found;
    }
}
