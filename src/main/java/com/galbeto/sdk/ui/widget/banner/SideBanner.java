package com.galbeto.sdk.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.model.payment.PaymentZone;

import tn.network.core.models.data.profile.Profile;

/**
 * Banner at the bottom of the side menu. Paying members are offered more features, everyone else
 * the membership; subclasses supply the two looks and may hide the banner or change the click.
 */
public class SideBanner extends FrameLayout {

    protected DatingApplication application;

    protected OnClickListener buyFeaturesClickListener = new BannerClickListener(this);
    protected OnClickListener membershipClickListener = new BannerClickListener(this);

    public SideBanner(Context context) {
        super(context);
        init(context);
    }

    public SideBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SideBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        initManagers(context);
        updateBanner();
    }

    protected void initManagers(Context context) {
        application = (DatingApplication) context.getApplicationContext();
    }

    /**
     * Rebuilds the banner from scratch for the current user.
     */
    protected void updateBanner() {
        removeAllViews();
        if (shouldShow()) {
            setVisibility(VISIBLE);
            Profile profile = application.getUserManager().getCurrentProfile();
            if (profile != null && profile.isPaid()) {
                showBuyFeaturesBanner();
            } else {
                showMembershipBanner();
            }
        } else {
            setVisibility(GONE);
        }
    }

    protected boolean shouldShow() {
        return true;
    }

    protected void onBannerClick() {
        application.getPaymentManager().startPaymentForZone(PaymentZone.SIDE_MENU);
    }

    protected void showBuyFeaturesBanner() {
    }

    protected void showMembershipBanner() {
    }
}
