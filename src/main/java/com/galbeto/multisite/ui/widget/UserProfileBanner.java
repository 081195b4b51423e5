/*
 * Membership banner on a user profile page. It rebuilds itself from the banner layout and string
 * when a profile is bound, on attach, and when membership-change or profile-refresh events arrive
 * on the bus, but only once a profile is bound and a current user exists. The banner and its
 * bottom text share one click listener, and showMorePhotosPayment starts a more-photos payment for
 * the bound profile.
 */
package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.payment.checkout.PaymentManager;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.binding.ProfileCallback;
import com.galbeto.sdk.events.MembershipChangedEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.model.payment.PaymentZone;

import tn.network.core.models.data.profile.Profile;

public class UserProfileBanner extends RelativeLayout implements ProfileCallback {

    private DatingApplication application;

    private Profile           profile;

    private View              bottomText;

    public UserProfileBanner(Context context) {
        super(context);
        initApplication(context);
    }

    public UserProfileBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initApplication(context);
    }

    private void initApplication(Context context) {
        application = (DatingApplication) context.getApplicationContext();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bus registration lasts only while attached; the refresh here covers a profile that
        // was bound before attach.
        application.getEventBus().register(this);
        refreshBanner();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        application.getEventBus().unregister(this);
    }

    @Override
    public void onProfile(Profile profile) {
        this.profile = profile;
        refreshBanner();
    }

    private void refreshBanner() {
        // Nothing is drawn until onProfile has supplied a profile and the user manager has a
        // current profile.
        if (profile != null) {
            Profile authProfile = (application.getUserManager().getCurrentProfile());
            if (authProfile != null) {
                // Old views are removed first, so repeated refreshes don't stack copies of the
                // banner.
                removeAllViews();
                setupBanner();
            } 
        }
    }

    final void showMorePhotosPayment() {
        ((PaymentManager) application.getPaymentManager()).startPaymentForProfile(PaymentZone.USER_PROFILE_MORE_PHOTO, profile);
    }

    /**
     * A single listener instance, created when the field is initialised, shared by the banner and
     * its bottom text.
     */
    private OnClickListener clickListener = new UserProfileBannerClickListener(this);

    private void setupBanner() {
        inflateBanner(LayoutResources.banner_membership_profile, StringResourceIds.banner_communicate_profile);

        setOnClickListener(clickListener);
        // The inflated layout must contain text_bottom, or setting its listener fails.
        bottomText = findViewById(ViewIds.text_bottom);
        bottomText.setOnClickListener(clickListener);
    }

    private void inflateBanner(int layoutId, int stringId) {
        View view = inflate(getContext(), layoutId, this);
        TextView bannerText = (TextView) view.findViewById(ViewIds.banner_text);

        String text = application.getText(stringId).toString();
        // The string resource is parsed as HTML so that its markup becomes text spans.
        bannerText.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
    }

    /**
     * Both bus callbacks simply rebuild the banner under the same conditions as refreshBanner.
     */
    public void onEvent(MembershipChangedEvent event) {
        refreshBanner();
    }

    public void onEvent(ProfileRefreshEvent event) {
        refreshBanner();
    }

}
