package com.lanteria.chat;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.multisite.ui.chat.CommunicationsFragment;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ChatItemType;
import com.lanteria.matches.MatchesTestSupport;
import com.lanteria.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Store;
import tn.network.core.models.data.chatrooms.MailType;

/**
 * A reply as mail (what the private chat sends when the chat mate's last message was mail) goes
 * through MailCacheManager to the server, which keeps it for the recipient. Mail that other members
 * send through the server shows in COMMUNICATIONS and in its conversation, whose opening reads it;
 * Back leads from the conversation to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MailTest extends MatchesTestSupport {

    @Test
    public void mailOfTwoMembersShowsInTheListAndItsConversationsAndEndsRead() throws Exception {
        Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        OtherMember[] others = {new OtherMember("anna@mail.example"), new OtherMember("bella@mail.example")};
        for (OtherMember other : others) {
            other.send("SendInternalMailMsAction", "{\"message\":{\"recipient\":\"" + me.id
                    + "\",\"body\":\"A letter from " + other.member.id + "\"}}");
        }
        ActivityController<MainActivity> main = logInAs("me@mail.example");
        // the background check (ActivityService, started by its alarm) reads the mail
        fireActivityAlarm();
        CommunicationsFragment communications = openFromMenu(main.get(), "COMMUNICATIONS", CommunicationsFragment.class);
        RecyclerView list = (RecyclerView) communications.getView().findViewById(android.R.id.list);
        for (OtherMember other : others) {
            waitForText(main.get(), other.member.screenName);
        }
        for (OtherMember other : others) {
            waitForList(main.get(), true);
            click(rowOf(list, other.member.screenName));
            waitForList(main.get(), false);
            waitForText(main.get(), "A letter from " + other.member.id);
            final Store.Mail mail = mailsTo(me.id, other.member.id);
            waitFor("the mail read at the server", new Callable<Boolean>() {
                public Boolean call() {
                    return !mail.unread;
                }
            });
            // back leads from the conversation to the list
            main.get().onBackPressed();
        }
    }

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

    /** The row of the conversations list that shows the member ("name, age"). */
    static View rowOf(RecyclerView list, String screenName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(screenName + ",")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(screenName + " is not listed");
    }

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private Store.Mail mailsTo(String memberId, String senderId) {
        for (Store.Mail mail : mailsTo(memberId)) {
            if (senderId.equals(mail.senderId)) {
                return mail;
            }
        }
        return null;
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
