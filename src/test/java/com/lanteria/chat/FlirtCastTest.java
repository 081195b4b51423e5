package com.lanteria.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.chat.CommunicationsFragment;
import com.galbeto.multisite.ui.dialog.SendFlirtCastDialog;
import com.galbeto.multisite.ui.fragment.SearchFragment;
import com.lanteria.search.SearchTestSupport;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import tn.network.core.models.data.flirtcast.FlirtCastSubject;

/**
 * The search screen's flirtcast button opens the flirtcast dialog, which offers the server's
 * subjects and texts; its send button sends the flirtcast with the subject shown, which the server
 * delivers as mail to the members of the gender the user looks for. One flirtcast a day: a second
 * one shows the cooldown on the search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FlirtCastTest extends SearchTestSupport {

    @Test
    public void theSearchScreensButtonSendsTheShownFlirtcastAndASecondOneMeetsTheCooldown() throws Exception {
        openSearch(1, "bob");
        Store.Member me = server.getStore().findByLogin("me@mail.example");
        final Store.Member bob = server.getStore().findByLogin("bob@mail.example");
        View dialog = openFlirtCastDialog();
        String subject = ((FlirtCastSubject) ((Spinner) dialog.findViewById(R.id.flirtcast_subject_spinner))
                .getSelectedItem()).getSubjectText();
        String text = ((EditText) dialog.findViewById(R.id.flirtcast_message_edit)).getText().toString();
        click(dialog.findViewById(R.id.flirtcast_send));
        waitFor("the flirtcast at the server", new Callable<Boolean>() {
            public Boolean call() {
                return !flirtcastsTo(bob.id).isEmpty();
            }
        });
        Store.Mail mail = flirtcastsTo(bob.id).get(0);
        assertEquals(me.id, mail.senderId);
        assertEquals(subject, mail.subject);
        assertEquals(text, mail.body);

        // the button leaves once the flirtcast is sent; the search screen opened again has it
        openFromMenu(main.get(), "COMMUNICATIONS", CommunicationsFragment.class);
        search = openFromMenu(main.get(), "SEARCH", SearchFragment.class);
        click(openFlirtCastDialog().findViewById(R.id.flirtcast_send));
        waitFor("the cooldown on the search screen", new Callable<Boolean>() {
            public Boolean call() {
                String prompt = search.getString(R.string.flirtcast_cooldown_prompt);
                List<String> shown = visibleTexts(main.get());
                for (int seconds = 24 * 60 * 60; seconds > 24 * 60 * 60 - 60; seconds--) {
                    if (shown.contains(String.format(prompt, seconds))) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertEquals(1, flirtcastsTo(bob.id).size());
    }

    /** Taps the search screen's flirtcast button (once the texts are in) and answers the dialog's view. */
    private View openFlirtCastDialog() throws Exception {
        waitFor("the flirtcast texts", new Callable<Boolean>() {
            public Boolean call() {
                return app().getFlirtCastManager().getSubjects() != null;
            }
        });
        click(search.getView().findViewById(R.id.send_flirtcast_button));
        SendFlirtCastDialog dialog = (SendFlirtCastDialog) main.get().getSupportFragmentManager()
                .findFragmentByTag(SendFlirtCastDialog.class.getSimpleName());
        return dialog.getView();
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
