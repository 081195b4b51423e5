package com.lanteria.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.payment.StartPaymentInfo;
import com.lanteria.auth.AuthTestSupport;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;
import tn.network.core.models.data.chatrooms.MailType;

/**
 * A sticker from an unpaid member (the billing stand-in answers unpaid) is not sent: the payment
 * opens for the chat mate instead, and the sticker waits as the pending message.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerPaymentGateTest extends AuthTestSupport {

    @Test
    public void anUnpaidMembersStickerMeetsThePaymentGate() throws Exception {
        final Store.Member me = registerOnServer("me@mail.example", PASSWORD);
        final Store.Member anna = registerOnServer("anna@mail.example", PASSWORD);
        startApp();
        logIn(openLogin(), "me@mail.example", PASSWORD);
        waitFor("the login", new Callable<Boolean>() {
            public Boolean call() {
                return app().getNetworkManager().isLoggedIn() && app().getUserManager().getCurrentProfile() != null;
            }
        });
        assertTrue(!app().getUserManager().getCurrentProfile().isPaid());

        // as the private chat screen sends a sticker (ActivePrivateChatFragment.sendStickerMessage)
        MailMessage sticker = new com.galbeto.sdk.model.StickerMailMessage(MailMessage.MailFolder.SENT);
        sticker.setBody("smile_01");
        sticker.setRecipientId(anna.id);
        sticker.setSenderId(me.id);
        sticker.setTime(System.currentTimeMillis());
        sticker.setUnread(true);
        app().getMailManager().sendToServer(sticker);
        idle();

        // the payment opens as the payment manager decides: its own activity (new payment
        // screen) or the mediator's payment page
        StartPaymentInfo info = null;
        android.content.Intent started;
        while ((started = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null) {
            if (started.hasExtra(StartPaymentInfo.class.getSimpleName())) {
                info = started.getParcelableExtra(StartPaymentInfo.class.getSimpleName());
            }
        }
        if (info == null) {
            Field pending = com.galbeto.multisite.ui.FragmentMediator.class.getDeclaredField("pendingFragment");
            pending.setAccessible(true);
            Fragment payment = (Fragment) pending.get(app().getFragmentMediator());
            assertNotNull("the payment screen is on its way", payment);
            info = payment.getArguments().getParcelable(StartPaymentInfo.class.getSimpleName());
        }
        assertEquals(anna.id, info.getUserId());
        for (Store.Mail mail : server.getStore().getMails()) {
            assertTrue("nothing reached the server: " + mail.body, !"STICKER".equals(mail.type));
        }
    }
}
