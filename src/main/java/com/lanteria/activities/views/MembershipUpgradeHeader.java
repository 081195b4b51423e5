/*
 * Hides the banner once the user manager reports a payment, and opens the payment screen when its
 * inner view is tapped. check() runs on construction, focus changes, attach, detach and each
 * pending-payment broadcast received while attached. It only ever sets GONE, so the banner never
 * reappears. The receiver is registered on attach and unregistered on detach, so these calls pair
 * up.
 */
package com.lanteria.activities.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanteria.ComponentManager;
import com.lanteria.R;

/**
 * A layout that display a membership upgrade header. Must be included in a corresponding
 * activity
 */
public class MembershipUpgradeHeader extends LinearLayout {

	final String TAG = "MembershipUpgradeHeader";
	
	View imageButton;

	/**
	 * Label sent with the tracking event; stays "banner" unless setOwnerActivity is called.
	 */
	private String parentName = "banner";
	
	
	public MembershipUpgradeHeader(Context context) {
		super(context);
		init();
	}

	public MembershipUpgradeHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		check();
	}
	
	BroadcastReceiver paymentListener = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			check();
		}
	};
	
	@Override
	protected void onAttachedToWindow() {
		
		super.onAttachedToWindow();
		getContext().registerReceiver(paymentListener, new IntentFilter("com.lanteria.pending.payment"));
		check();
	}
	
	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this relies on the matching registration in onAttachedToWindow.
		getContext().unregisterReceiver(paymentListener);
		check();
	}
	
	void init(){
		check();
	}

	void check(){
		if(ComponentManager.getUserManager().checkPayment()){
			setVisibility(View.GONE);
		}	
	}
	
	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
		// The inflated layout must hold a child with this id, or findViewById returns null and the
		// next line throws.
		imageButton = findViewById(R.id.membership_header_view);
		imageButton.setOnClickListener(upgradeClickListener);
	}


	private OnClickListener upgradeClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			ComponentManager.getTrackingManager().trackEvent("banner", "payment_page", parentName, 0);
			ComponentManager.getActivityManager().showPaymentActivity(
					ComponentManager.getActivityManager().mainActivity,
					ComponentManager.getUserManager().getPaymentUrl(), null);
		}
	};

	public void setOwnerActivity(Activity ownerActivity){
		parentName = ownerActivity.getClass().getSimpleName();
	}
	
}
