package com.lanteria.likeornot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.fragment.LikeOrNotFragment;
import com.galbeto.sdk.model.payment.PaymentZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tn.network.core.models.data.profile.Profile;

/** The user is unpaid: a member's second photo is blurred and a tap on it opens the payment. */
@RunWith(RobolectricTestRunner.class)
public class BlurredPhotoTest extends LikeOrNotTestSupport {

    @Test
    public void tapOnTheBlurredSecondPhotoOpensThePayment() throws Exception {
        member("me@mail.example", "MALE", "FEMALE", 0);
        member("anna@mail.example", "FEMALE", "MALE", 3);
        logInFromStart("me@mail.example");
        LikeOrNotFragment screen = openLikeOrNot();
        Profile shown = waitForCardOtherThan(screen, null);
        assertEquals(3, shown.getPhotos().size());

        ViewPager pager = (ViewPager) screen.getView().findViewById(R.id.user_gallery_photos);
        // an unpaid user gets two pages: the clear first photo and the blurred second one
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        idle();
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if ("1".equals(child.findViewById(R.id.item_grid_user_photo).getTag())) {
                page = child;
            }
        }
        assertNotNull("the second photo's page", page);
        click(page.findViewById(R.id.user_photo));
        assertEquals(PaymentZone.LIKE_OR_NOT, waitForPayment());
    }
}
