package com.lanteria.chat;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.galbeto.multisite.R;
import com.galbeto.multisite.manager.FlirtCastManagerMs;
import com.galbeto.multisite.ui.dialog.SendFlirtCastDialog;
import com.lanteria.auth.AuthTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * The flirtcast dialog (what the search screen's flirtcast button shows) offers the server's
 * subjects and texts; its send button sends the flirtcast, which the server delivers as mail to the
 * members of the gender the user looks for.
 */
@RunWith(RobolectricTestRunner.class)
public class FlirtCastTest extends AuthTestSupport {

    @Test
    public void theDialogSendsAFlirtcastThroughTheServer() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        final Store.Member bob = registerOnServer("bob@mail.example", PASSWORD);
        bob.gender = "MALE";
        bob.targetGender = "FEMALE";
        startApp();
        logIn(openLogin(), "me@mail.example", PASSWORD);
        waitFor("the login", new Callable<Boolean>() {
            public Boolean call() {
                return app().getNetworkManager().isLoggedIn() && app().getUserManager().getCurrentUser() != null;
            }
        });
        final FlirtCastManagerMs flirtCasts = (FlirtCastManagerMs) app().getFlirtCastManager();
        flirtCasts.reload();
        waitFor("the flirtcast texts", new Callable<Boolean>() {
            public Boolean call() {
                return flirtCasts.getCategories2() != null && flirtCasts.getSubjects2() != null;
            }
        });

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SendFlirtCastDialog dialog = SendFlirtCastDialog.newInstance();
        dialog.show(host.getSupportFragmentManager().beginTransaction(), SendFlirtCastDialog.class.getSimpleName());
        idle();
        View root = dialog.getView();
        EditText message = (EditText) root.findViewById(R.id.flirtcast_message_edit);
        assertEquals(flirtCasts.getCategories2().get(0).getMessages().get(0).getMessage(), message.getText().toString());
        final String text = message.getText().toString();
        root.findViewById(R.id.flirtcast_send).performClick();
        idle();
        waitFor("the flirtcast at the server", new Callable<Boolean>() {
            public Boolean call() {
                return !flirtcastsTo(bob.id).isEmpty();
            }
        });
        Store.Mail mail = flirtcastsTo(bob.id).get(0);
        assertEquals(me.id, mail.senderId);
        assertEquals(text, mail.body);
    }

    private List<Store.Mail> flirtcastsTo(String memberId) {
        List<Store.Mail> found = new ArrayList<Store.Mail>();
        for (Store.Mail mail : server.getStore().getMails()) {
            if ("FLIRTCAST".equals(mail.type) && memberId.equals(mail.recipientId)) {
                found.add(mail);
            }
        }
        return found;
    }
}
