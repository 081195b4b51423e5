/*
 * Shows a remarketing banner in a dialog fragment. A banner saved in the instance state is
 * restored in onCreate and shown again in onActivityCreated. Otherwise the remarketing manager is
 * asked for a banner, and that request is tied to showBanner, which closes the dialog when the
 * banner or its raw data is missing. The shown banner is saved with the instance state. While the
 * dialog is started it is registered on the event bus, so a BannerClosedEvent dismisses it.
 */
package com.galbeto.sdk.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.StyleIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.events.BannerClosedEvent;
import com.galbeto.sdk.remarketing.BannerContainer;
import com.galbeto.sdk.remarketing.BannerImageView;
import com.galbeto.sdk.remarketing.BannerLoader;

import tn.network.core.models.data.RemarketingBanner;

public class RemarketingBannerDialog extends DialogFragment implements BannerContainer {

	private BannerImageView bannerView;

	private DatingApplication application;
	View closeButton;
	private RemarketingBanner banner;
	/**
	 * Bundle key that carries the shown banner from onSaveInstanceState to the next onCreate.
	 */
	private final String bannerListDataKey = "banner_list_data_key";
	private BannerLoader bannerLoader;
	private boolean nonCancelable = false;

	/**
	 * The listeners and the Picasso callback each hold this dialog and are created once per
	 * instance.
	 */
	private View.OnClickListener bannerClickListener = new BannerClickListener(this);
	private View.OnClickListener closeClickListener = new BannerCloseClickListener(this);
	private com.squareup.picasso.Callback picassoCallback = new BannerPicassoCallback(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Cached here because onActivityCreated and onStart both use it.
		application = (DatingApplication) activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(LayoutIds.dialog_remarketing, container, false);

		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On first creation there is no saved state, so banner stays null and onActivityCreated
		// requests one instead.
		if (savedInstanceState != null) {
			banner = savedInstanceState.getParcelable(bannerListDataKey);
		}
		setStyle(STYLE_NO_TITLE, StyleIds.Dialog);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Stays cancelable unless nonCancelable is set before the activity is created.
		if (nonCancelable) {
			setCancelable(false);
		} else {
			setCancelable(true);
		}

		// Views must be bound first, because showBanner writes into bannerView.
		bindViews();
		if (banner != null) {
			showBanner(banner);
		} else {
			application.getRemarketingManager().requestBanner(this, bannerLoader);
		}
	}

	private void bindViews() {
		bannerView = (BannerImageView) getView().findViewById(ViewIds.remarketing_banner);
		bannerView.setImageCallback(picassoCallback);
		bannerView.setBannerClickListener(bannerClickListener);

		closeButton = getView().findViewById(ViewIds.close_button);
		closeButton.setOnClickListener(closeClickListener);
	}


	@Override
	public void showBanner(RemarketingBanner newBanner) {
		if(isEmptyBanner(newBanner)){
			dismiss();
		}else {
			// The banner is stored only after it is shown, so the saved state holds the last
			// banner displayed.
			bannerView.showBanner(newBanner);
			banner = newBanner;
		}
	}

	private boolean isEmptyBanner(RemarketingBanner banner) {
		return banner == null || banner.getRaw() == null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable(bannerListDataKey, banner);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Delivered by the event bus only while registered, from onStart to onStop.
	 */
	public void onEvent(BannerClosedEvent event) {
		dismiss();
	}

	@Override
	public void onStart() {
		super.onStart();
		application.getEventBus().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		application.getEventBus().unregister(this);
	}
}
