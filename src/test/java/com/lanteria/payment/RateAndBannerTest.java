package com.lanteria.payment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galbeto.multisite.R;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ChatItemType;
import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.lanteria.matches.MatchesTestSupport;
import com.lanteria.ui.MainActivity;
import com.lanteria.ui.b.TrialDialogFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.Store;
import tn.network.core.models.data.chatrooms.MailType;

/**
 * The rate dialog as RateTheAppPopupManager decides: every 10th message the user sends (the
 * private chat sends its texts through MailCacheManager) and every 4th login bring it; its rate
 * button marks the rating accepted, after which it no longer appears. A paid member who came
 * from the social campaign meets the trial popup once; its close button takes it away.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAndBannerTest extends MatchesTestSupport {

    @Test
    public void theTenthSentMessageBringsTheRateDialog() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        final Store.Member anna = registerOnServer("anna@mail.example", PASSWORD);
        final ActivityController<MainActivity> main = logInAs("me@mail.example");
        for (int i = 1; i <= 10; i++) {
            assertNull("no rate dialog before the 10th message",
                    main.get().getSupportFragmentManager().findFragmentByTag("ReviewDialog"));
            send(me, anna, "Message " + i);
        }
        waitFor("the rate dialog", new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts(main.get()).contains(main.get().getString(R.string.dialog_rate_app_invite));
            }
        });
        click(firstButtonWithText(main, main.get().getString(R.string.dialog_rate_app_button)));
        waitFor("the rating accepted", new Callable<Boolean>() {
            public Boolean call() {
                return app().getVManager().isRateAppAccepted();
            }
        });
        assertTrue(!app().getRateTheAppManager().shouldShowByActions());
    }

    @Test
    public void everyFourthLoginBringsTheRateDialog() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        // the member has logged in three times on this device before
        app().getVManager().setCurrentUserId(me.id);
        app().getVManager().setLoginIndex(3);
        final ActivityController<MainActivity> main = logInAs("me@mail.example");
        waitFor("the rate dialog", new Callable<Boolean>() {
            public Boolean call() {
                return dialogTexts(main.get()).contains(main.get().getString(R.string.dialog_rate_app_invite));
            }
        });
    }

    @Test
    public void aPaidMemberFromTheSocialCampaignSeesTheTrialPopupOnce() throws Exception {
        Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        me.paid = true;
        // what the store's install referrer left on the device
        app().getVManager().setInstallReferrer("utm_source=soc&utm_campaign=spring");
        final ActivityController<MainActivity> main = logInAs("me@mail.example");
        waitFor("the trial popup", new Callable<Boolean>() {
            public Boolean call() {
                return trialPopup(main) != null;
            }
        });
        click(trialPopup(main).getView().findViewById(com.lanteria.R.id.trial_btn_close));
        assertNull(trialPopup(main));
        assertTrue(((PreferencesManagerMs) app().getVManager()).getTrialShown());
    }

    private static TrialDialogFragment trialPopup(ActivityController<MainActivity> main) {
        for (android.support.v4.app.Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TrialDialogFragment && fragment.getView() != null) {
                return (TrialDialogFragment) fragment;
            }
        }
        return null;
    }

    /** What the private chat's send does with a text to the chat mate. */
    private void send(Store.Member me, Store.Member to, String text) throws Exception {
        final int before = server.getStore().getMails().size();
        MailMessage mail = new MailMessage(MailMessage.MailFolder.SENT);
        mail.setType(MailType.DEFAULT);
        mail.setSubject("");
        mail.setBody(text);
        mail.setRecipientId(to.id);
        mail.setSenderId(me.id);
        mail.setTime(System.currentTimeMillis());
        app().getMailManager().sendMessage(mail, ChatItemType.MAIL);
        waitFor("the message stored", new Callable<Boolean>() {
            public Boolean call() {
                return app().getVManager().getSentToNotHotMessagesCount() == before + 1;
            }
        });
    }

    private static android.view.View firstButtonWithText(ActivityController<MainActivity> main, String text) {
        for (android.support.v4.app.Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if ("ReviewDialog".equals(fragment.getTag())) {
                java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
                ((android.support.v4.app.DialogFragment) fragment).getDialog().getWindow().getDecorView()
                        .findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
                return found.get(0);
            }
        }
        return null;
    }
}
