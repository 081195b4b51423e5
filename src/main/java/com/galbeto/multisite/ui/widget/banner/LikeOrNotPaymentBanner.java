/*
 * Payment banner for the like-or-not screen. It offers full membership to unpaid users, or
 * features to paid users while the like-or-not payment zone is active, and hides itself otherwise.
 * refresh picks the banner type, chooses a gender-specific background once per showing and sets
 * the HTML message. show makes the banner visible, refreshes it and records a payment-open event.
 * While attached it listens on the event bus and refreshes on membership or profile changes, and
 * every view in its inflated tree shares one click listener.
 */
package com.galbeto.multisite.ui.widget.banner;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.likeornot.LikeOrNotPresenter;
import com.galbeto.sdk.events.MembershipChangedEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.payment.PaymentZone;

import tn.network.core.models.data.profile.Gender;

public class LikeOrNotPaymentBanner extends RelativeLayout {

    private ImageView backgroundView;
    /**
     * Zero means no background has been chosen yet; refresh picks one only while it is zero, and
     * hide resets it.
     */
    private int backgroundResId;
    private TextView messageView;
    private DatingApplicationMS app;

    LikeOrNotPresenter bannerListener;


    public void setBannerListener(LikeOrNotPresenter listener) {
        this.bannerListener = listener;
    }

    public LikeOrNotPaymentBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so the onEvent handlers run only while the banner is in
        // a window.
        app.getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        app.getEventBus().unregister(this);
    }

    private void initViews(Context context) {
        inflate(getContext(), LayoutResources.banner_like_or_not, this);

        messageView = (TextView) findViewById(ViewIds.payment_banner_text);
        backgroundView = (ImageView) findViewById(ViewIds.banner_background);
        applyBackgroundMargin(backgroundView);

        this.app = (DatingApplicationMS) context.getApplicationContext();

        attachClickListenerRecursively(this);
    }

    private void applyBackgroundMargin(ImageView backgroundView) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backgroundView.getLayoutParams();
        // Pushes the background down by the action bar height plus the status bar height, each
        // truncated to int on its own; for example, 56.5 and 24.5 give 56 + 24 = 80 px.
        int topMargin = (int) getResources().getDimension(DimenIds.action_bar_height) +
                (int) getResources().getDimension(DimenIds.status_bar_height);
        params.setMargins(0, topMargin, 0, 0);
    }

    private void attachClickListenerRecursively(ViewGroup root) {
        // Walks the whole subtree depth first and gives every descendant, container or leaf, the
        // shared listener; the banner itself gets none.
        for(int i=0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);

            attachClickListener(child);

            if (child instanceof ViewGroup) {
                attachClickListenerRecursively((ViewGroup) child);
            }
        }
    }

    private void attachClickListener(View view) {
        view.setOnClickListener(clickListener);
    }

    public void refresh() {
        BannerType bannerType = getBannerType();

        if (bannerType != null) {

            // The background is chosen only when the resource flag allows it and none is chosen
            // yet, so it stays fixed until hide clears it. Any gender other than FEMALE gets the
            // male-user image.
            if (shouldShowBackground() && backgroundResId == 0) {
                Gender gender = app.getUserManager().getCurrentUser().getGender();
                backgroundResId = Gender.FEMALE.equals(gender)
                        ? bannerType.getFemaleUserBackgroundRes()
                        : bannerType.getMaleUserBackgroundRes();

                backgroundView.setImageResource(backgroundResId);
            }

            // The string is parsed as HTML, so its resource may carry markup.
            String text = getResources().getString(bannerType.textResId);
            messageView.setText(Html.fromHtml(text));
        } else {
            // No banner type applies, for example a paid user while the zone is inactive, so the
            // banner hides and forgets its background.
            hide();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        refresh();
        // Runs after refresh; if no type applies, refresh has hidden the banner, and
        // trackPaymentClick checks the type again and sends nothing.
        trackPaymentClick();
    }

    public void hide() {
        setVisibility(GONE);
        backgroundResId = 0;
    }

    private void trackPaymentClick() {
        BannerType bannerType = getBannerType();
        if (bannerType == null) {
            return;
        }
        // Only FEATURES and MEMBERSHIP send an event; other cases send nothing.
        switch (bannerType) {
            case FEATURES:
                app.getPaymentManager().trackPaymentOpen(GATracking.Label.PAYMENT_LIKEORNOT_FEATURES);
                break;

            case MEMBERSHIP:
                app.getPaymentManager().trackPaymentOpen(GATracking.Label.PAYMENT_LIKEORNOT_FULL_MEMBERSHIP);
                break;
        }
    }

    /**
     * A field initializer, so the listener already exists when the constructor body calls
     * initViews and attaches it.
     */
    private View.OnClickListener clickListener = new LikeOrNotBannerClickListener(this);

    /**
     * Membership or profile changes can move the user between paid and unpaid, so the type, text
     * and visibility are recomputed.
     */
    public void onEvent(MembershipChangedEvent event) {
        refresh();
    }

    public void onEvent(ProfileRefreshEvent event) {
        refresh();
    }

    public void trackPaymentFromLikeOrNot() {
        app.getPaymentManager().startPaymentForZone(PaymentZone.LIKE_OR_NOT_BANNER);
        app.getPaymentManager().trackPaymentOpen(GATracking.Label.PAYMENT_FROM_LIKE_OR_NOT);
    }

    protected BannerType getBannerType() {
        // Unpaid users get MEMBERSHIP. Paid users get FEATURES only while the LIKE_OR_NOT_BANNER
        // zone is active, and otherwise null, which makes refresh hide the banner.
        return !app.getUserManager().getCurrentUser().isPaid()
                ? BannerType.MEMBERSHIP
                : PaymentZone.LIKE_OR_NOT_BANNER.isActive()
                    ? BannerType.FEATURES
                    : null;
    }

    protected boolean shouldShowBackground() {
        // The flag is read through the application's resources rather than this view's.
        return ((DatingApplicationMS) getContext().getApplicationContext()).getResources()
                .getBoolean(BooleanResources.LikeOrNot_ShowBackground);
    }
}
