/*
 * A row of chat, wink and favourite buttons for one profile, with one shared click listener.
 * onProfile supplies the profile and sets the initial button states. Favourite clicks update the
 * button at once. Results come back as onServerAction calls from the network manager, which the
 * view is registered with while attached, and update the buttons and show a toast. Every click is
 * tracked, so setTrackingCategory must be called before any click, and onProfile before clicks or
 * server results.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galbeto.sdk.Drawable2;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.StyleableIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.binding.ProfileCallback;
import com.galbeto.sdk.manager.BaseUserManager;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.ScreenPresenter;

import tn.network.core.models.data.profile.Buttons;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.AddFavouriteAction;
import tn.phoenix.api.actions.SendWinkAction;

public class UserActionsView extends FrameLayout implements ProfileCallback {

	protected Profile profile;
	private ScreenPresenter chatNavigator;
	View chatButton;
	View winkButton;
	View favouriteButton;
	protected BaseUserManager favouritesManager;
	private int layoutResId;
	DatingApplication app;
	private GATracking.Category trackingCategory;

	private OnClickListener clickListener = new ActionsClickListener(this);

	public UserActionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
		initView(context, attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		// Reuses the NavigationButton styleable and reads only its layoutId attribute.
		TypedArray ta = getContext().obtainStyledAttributes(attrs, StyleableIds.NavigationButton);
		try {
			layoutResId = ta.getResourceId(StyleableIds.NavigationButton_layoutId, 0);
		} finally {
			ta.recycle();
		}
	}

	protected void initView(Context context, AttributeSet attrs) {
		// Inflated first so bindButtons can find the buttons; in edit mode app and services stay
		// null.
		inflateLayout();
		if (!isInEditMode()) {
			app = (DatingApplication) context.getApplicationContext();
			initServices();
			bindButtons();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Unregistering first keeps a reattached view from being registered twice.
		app.getNetworkManager().unregister(this);
		app.getNetworkManager().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		app.getNetworkManager().unregister(this);
	}

	private void initServices() {
		app = (DatingApplication) getContext().getApplicationContext();
		chatNavigator = app.getFragmentMediator();
		favouritesManager = app.getUserManager();
	}

	protected void bindButtons() {
		chatButton = findViewById(ViewIds.user_action_chat);
		chatButton.setOnClickListener(clickListener);

		winkButton = findViewById(ViewIds.user_action_wink);
		winkButton.setOnClickListener(clickListener);

		favouriteButton = findViewById(ViewIds.user_action_favorite);
		favouriteButton.setOnClickListener(clickListener);
	}

	protected void onWinkClicked(View view) {
		// A disabled wink button, meaning a wink was already sent, is neither tracked nor sent.
		if (view.isEnabled()) {
			app.getAnalyticsManager().trackEvent(getTrackingCategory(), GATracking.Action.CLICK, GATracking.Label.USER_ACTION_WINK);
			app.getNetworkManager().sendWink(profile);
		}
	}

	private void inflateLayout() {
		inflate(getContext(), getLayoutId(), this);
	}

	protected int getLayoutId() {
		// A layoutId of 0 or less selects the default actions layout.
		return layoutResId > 0 ? layoutResId : LayoutIds.section_search_user_actions;
	}

	protected void onChatClicked(View view) {
		app.getAnalyticsManager().trackEvent(getTrackingCategory(), GATracking.Action.CLICK, GATracking.Label.USER_ACTION_CHAT);
		chatNavigator.openChat(profile);
	}

	protected void onFavouriteClicked(View view) {
		app.getAnalyticsManager().trackEvent(getTrackingCategory(), GATracking.Action.CLICK, GATracking.Label.USER_ACTION_FAVORITE);
		// The button flips at once, before any server result; a failed add result later clears it.
		if (favouritesManager.isFavourite(profile)) {
			favouritesManager.removeFromFavourites(profile);
			updateFavouriteButton(false);
		} else {
			favouritesManager.addToFavourites(profile);
			updateFavouriteButton(true);
		}
	}

	private void updateFavouriteButton(boolean enable) {
		favouriteButton.setSelected(enable);
		// A CheckBox also gets matching text and checked state; other views only get the selected
		// state.
		if (favouriteButton instanceof CheckBox) {
			final int resId = enable
					? StringIds.user_profile_activity_remove_from_favorite
					: StringIds.user_profile_activity_favorite;
			((CheckBox) favouriteButton).setText(resId);
			((CheckBox) favouriteButton).setChecked(enable);
		}
	}

	/**
	 * enable false means a wink was already sent: the button is disabled, selected and, if
	 * Checkable, checked.
	 */
	private void updateWinkButton(boolean enable) {
		winkButton.setEnabled(enable);
		winkButton.setClickable(enable);
		winkButton.setSelected(!enable);
		if (winkButton instanceof Checkable) {
			((Checkable) winkButton).setChecked(!enable);
		}
		if (winkButton instanceof ImageButton) {
			((ImageButton) winkButton).setImageResource(Drawable2.ic_user_action_wink_selector);
		}
	}

	public void setTrackingCategory(GATracking.Category trackingCategory) {
		this.trackingCategory = trackingCategory;
	}

	private GATracking.Category getTrackingCategory() {
		// Throws rather than track an event without a category.
		if (trackingCategory == null) {
			throw new IllegalStateException("Tracking category must be defined");
		}
		return trackingCategory;
	}

	@Override
	public void onProfile(Profile profile) {
		this.profile = profile;
		updateFavouriteButton(favouritesManager.isFavourite(this.profile));
		// Without button data the wink button keeps its current state; an activated wink disables
		// it.
		Buttons buttons = this.profile.getButtons();
		if (buttons != null) {
			updateWinkButton(!buttons.getWink().isActivated());
		}
	}

	public void onServerAction(SendWinkAction action) {
		// Results for other profiles are ignored. The outcome is written into the profile's wink
		// state, so a failure re-enables the button.
		if (action.getUserId().equals(profile.getId())) {
			boolean activated = action.isSuccess();

			profile.getButtons().getWink().setActivated(activated);

			updateWinkButton(!activated);

			final int messageId = activated
					? StringIds.wink_sent_content
					: StringIds.wink_not_sent_content;

			Toast.makeText(app, messageId, Toast.LENGTH_SHORT).show();
		}
	}

	public void onServerAction(AddFavouriteAction action) {
		if (action.getUserId().equals(profile.getId())) {
			boolean success = action.isSuccess();

			// Only a failure changes the button here, clearing it; success keeps the state set at
			// click time. The toast text depends only on success.
			if (!success) {
				updateFavouriteButton(false);
			}

			final int messageId = success
					? StringIds.added_to_favorites
					: StringIds.removed_from_fvorites;
			Toast.makeText(app, messageId, Toast.LENGTH_SHORT).show();
		}
	}
}
