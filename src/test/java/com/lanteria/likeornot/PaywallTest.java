package com.lanteria.likeornot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.fragment.LikeOrNotFragment;
import com.galbeto.sdk.model.payment.PaymentZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tn.network.core.models.data.profile.Profile;

/**
 * The user is unpaid: after ten members the payment banner covers the card and a like opens the
 * payment instead of being sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest extends LikeOrNotTestSupport {

    @Test
    public void theEleventhCardBringsThePaywall() throws Exception {
        Account me = member("me@mail.example", "MALE", "FEMALE", 0);
        for (int i = 0; i < 12; i++) {
            member("woman" + i + "@mail.example", "FEMALE", "MALE", 1);
        }
        logInFromStart("me@mail.example");
        LikeOrNotFragment screen = openLikeOrNot();
        Profile shown = waitForCardOtherThan(screen, null);
        for (int i = 0; i < 10; i++) {
            assertEquals("no banner on card " + i, View.GONE, screen.getView().findViewById(R.id.payment_banner).getVisibility());
            tap(screen, R.id.like_or_not_button_skip);
            shown = waitForCardOtherThan(screen, shown);
        }
        assertEquals(10, me.member.dislikes.size());
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.payment_banner).getVisibility());

        tap(screen, R.id.like_or_not_button_like);
        assertEquals(PaymentZone.LIKE_OR_NOT_BANNER, waitForPayment());
        assertFalse("the like was not sent", me.member.likes.containsKey(shown.getId()));
    }
}
