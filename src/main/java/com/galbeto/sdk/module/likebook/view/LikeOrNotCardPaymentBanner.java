/*
 * Displays the like-or-not payment banner, whose content depends on the current profile's paid
 * state. Unpaid users get the MEMBERSHIP set. Paid users get the FEATURES set only while the
 * LIKE_OR_NOT_BANNER payment zone is active. Otherwise there is no set and the banner is hidden.
 * The view listens on the application's event bus only while it is attached to a window, and it
 * redraws on membership or profile changes. Opening payment tags the payment manager with this
 * banner's zone and label, then resets the presenter.
 */
package com.galbeto.sdk.module.likebook.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.likeornot.LikeOrNotPresenter;
import com.galbeto.sdk.events.MembershipChangedEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.model.GATracking.Label;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.squareup.picasso.Picasso;

import tn.network.core.models.data.profile.Gender;

public class LikeOrNotCardPaymentBanner  extends RelativeLayout {

	private ImageView backgroundImage;
	private TextView paymentBannerText;
	private LikeOrNotPresenter bannerListener;
	private Gender userGender;
	/**
	 * Computed once in initView from the banner type at that moment. It stays 0 when there was no
	 * type then, and 0 means refresh loads no image.
	 */
	private int backgroundResId;
    private DatingApplicationMS application;

	public void setBannerListener(LikeOrNotPresenter listener) {
		this.bannerListener = listener;
	}

	public LikeOrNotCardPaymentBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Registration is paired with unregistration in onDetachedFromWindow, so the onEvent handlers
	 * run only while the view is attached.
	 */
	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		application.getEventBus().register(this);
	}

	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		application.getEventBus().unregister(this);
	}

	private void initView(Context context) {
		// The cast requires the application context to be a DatingApplicationMS; any other type
		// throws ClassCastException during construction.
		application = (DatingApplicationMS) context.getApplicationContext();
		// The gender is read once here, so later profile changes do not switch between the female
		// and male backgrounds.
		userGender = application.getUserManager().getCurrentProfile().getGender();
		inflate(getContext(), LayoutResources.layout_payment_banner_like_or_not, this);
		paymentBannerText = (TextView) findViewById(ViewIds.payment_banner_text);
		backgroundImage = (ImageView) findViewById(ViewIds.banner_background);
		updateBackgroundResource();
	}

	private void updateBackgroundResource() {
		IconSet type = getBannerType();
		if (type != null) {
			// Only FEMALE selects the female background; any other value, including null, selects
			// the male one.
			backgroundResId = Gender.FEMALE.equals(userGender) ? type.getFemaleBackgroundId() : type.getMaleBackgroundId();
		}
	}

	public void refresh() {
		IconSet bannerType = getBannerType();
		if (bannerType != null) {
			// The image loads only when the boolean resource allows backgrounds and a resource id
			// was resolved.
			if (isBackgroundEnabled() && backgroundResId != 0){
				Picasso.with(getContext()).load(backgroundResId).into(backgroundImage);
			}
			String message = getResources().getString(bannerType.messageResId);
			// The string resource is parsed as HTML, so markup in the message is rendered as
			// styled text.
			paymentBannerText.setText(Html.fromHtml(message));
		} else {
			hide();
		}
	}

	/**
	 * setBannerListener must be called first, or reset() throws NullPointerException.
	 */
	public void showPaymentScreen() {
		openPayment();
		bannerListener.reset();
	}

	public void refreshAndTrack() {
		refresh();
		trackBannerType();
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * Sets the payment manager's tracking label for the current type; with no type, no label is
	 * set.
	 */
	private void trackBannerType() {
		IconSet bannerType = getBannerType();
		if (bannerType == null) {
			return;
		}
		switch (bannerType) {
		case MEMBERSHIP:
            application.getPaymentManager().setTrackingLabel(GATracking.Label.PAYMENT_LIKEORNOT_FULL_MEMBERSHIP);
			break;
		case FEATURES:
            application.getPaymentManager().setTrackingLabel(GATracking.Label.PAYMENT_LIKEORNOT_FEATURES);
			break;
		}
	}
	
	public void onEvent(MembershipChangedEvent e) {
		refresh();
	}

	public void onEvent(ProfileRefreshEvent e) {
		refresh();
	}

	public void openPayment() {
        application.getPaymentManager().setPaymentZone(PaymentZone.LIKE_OR_NOT_BANNER);
        application.getPaymentManager().setTrackingLabel(GATracking.Label.PAYMENT_FROM_LIKE_OR_NOT);
	}

	/**
	 * For example, an unpaid profile gives MEMBERSHIP whatever the zone is. A paid profile with an
	 * inactive zone gives null.
	 */
	protected IconSet getBannerType() {
		return !application.getUserManager().getCurrentProfile().isPaid() ? IconSet.MEMBERSHIP :
                PaymentZone.LIKE_OR_NOT_BANNER.isActive() ? IconSet.FEATURES : null;
	}

	protected boolean isBackgroundEnabled(){
		return ((DatingApplicationMS)getContext().getApplicationContext())
                .getResources().getBoolean(BooleanResources.LikeOrNot_ShowBackground);
	}
}
