/*
 * Shows the current user's own profile. It has a full-width, editable photo strip with a
 * "position/total" counter, a title of login and age, a child fragment with profile details, an
 * upload button that can open a photo upload dialog, and an optional quiz banner. Views are set up
 * in onViewCreated and onActivityCreated, and profile data is drawn by onProfile, which a chat
 * refresh event also calls. The upload dialog is driven by the showUploadDialog flag: it is set
 * from the arguments, consumed by processIntent when the dialog task is posted, and set again in
 * onStop when an open dialog must come back on the next onStart. Banner visibility survives
 * recreation through the saved-state bundle and quizBannerShown.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.galbeto.multisite.quiz.QuizFullscreenBanner;
import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.multisite.ui.dialog.UploadPhotoDialog;
import com.galbeto.multisite.ui.fragment.content.OwnPropertiesFragment;
import com.galbeto.sdk.binding.ProfileCallback;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.GATracking.Pages;
import com.galbeto.sdk.module.photo.UploadPhotoButtons;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.ui.widget.hphotolist.HorizontalPhotoList;

import it.sephiroth.android.library.widget.AdapterView;

import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.UploadPhotoAction;

public class OwnProfileFragment extends BaseDrawerFragment implements ProfileCallback {
	private TextView photosCounter;
	private HorizontalPhotoList photoList;
	private ImageView emptyViewImage;
	/**
	 * Pending request to show the upload dialog; processIntent clears it once the task is posted,
	 * and onStop sets it again only when the dialog was still open.
	 */
	boolean showUploadDialog;
	UploadPhotoButtons uploadState;
	FloatingActionButton uploadFab;
	/**
	 * Read from saved state in restoreProfile, so a banner that was visible before recreation is
	 * shown again even when the quiz manager no longer asks for it.
	 */
	private boolean quizBannerShown;
	private Toolbar toolbar;

	/**
	 * Two placeholders filled with the one-based position and the photo count, for example "2/5".
	 */
	private final String formatPattern = "%s/%s";
	private final String bannerStateKey = "quiz_banner_state";

	private AdapterView.OnItemClickListener photoSelectionListener = new PhotoItemClickListener(this);

	@Override
	public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);

		photoList = (HorizontalPhotoList) rootView.findViewById(ViewIds.user_photos);
		// Each photo is as wide as the screen in pixels, so one photo fills the width at a time.
		int imageLenght = getResources().getDisplayMetrics().widthPixels;
		photoList.setPhotoWidth(imageLenght);
		photoList.setShowOverlay(false);
		photoList.setEditable(true);
		photoList.setOnPhotoClickListener(new PhotoListListener(this));
		photoList.setOnItemClickListener(photoSelectionListener);

		photosCounter = (TextView) getView().findViewById(ViewIds.photos_counter);
		// Starts at the first photo; with no current profile or zero photos the counter is hidden
		// instead.
		updatePhotoCounter(1);

		// Sets up the upload button and dialog, may post the dialog, and may show the quiz banner;
		// it creates uploadState, which onStop uses without a null check.
		getTopMarginOffset();

		toolbar = (Toolbar) getView().findViewById(ViewIds.profile_toolbar);
		toolbar.setNavigationIcon(DrawableRes2.ic_action_bar_arrow_normal);
		// A tap anywhere on the toolbar opens the screen-name dialog through
		// OwnProfileToolbarListener.
		toolbar.setOnClickListener(new OwnProfileToolbarListener(this));

		emptyViewImage = (ImageView) getView().findViewById(ViewIds.empty_view_image);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-posts the upload dialog when onStop closed an open one.
		processIntent();
	}

	@Override
	public void onStop() {
		// A dialog task that was posted but has not yet run is dropped here, so it cannot open
		// after the fragment stops.
		getView().removeCallbacks(showUploadDialogTask);
		// a dialog still showing is closed now and shown again on the next start
		if (uploadState.isShowing()) {
			uploadState.close(false);
			showUploadDialog = true;
		} else {
			showUploadDialog = false;
		}
		super.onStop();
	}

	private void getTopMarginOffset() {
		uploadFab = (FloatingActionButton) getView().findViewById(ViewIds.fab_upload_photo);
		uploadState = new UploadPhotoDialog();
		uploadFab.setOnClickListener(new UploadFabClickListener(this));
		// Only the presence of the key matters; its value is ignored.
		showUploadDialog = getArguments() != null && getArguments().containsKey("show_upload_dialog");
		processIntent();

		// The banner shows if the quiz manager asks for it, or if it was visible when the state
		// was saved.
		if (((DatingApplicationMS) getApp()).getQuizManager().shouldShowBanner() || quizBannerShown) {
			showQuizBanner();
		}
	}

	private void processIntent() {
		if (showUploadDialog) {
			// Posting defers the dialog until after the current callback returns; clearing the
			// flag keeps onStart from posting it again.
			getView().post(showUploadDialogTask);
			showUploadDialog = false;
		}
	}

	private Runnable showUploadDialogTask = new ShowUploadDialogTask(this);

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only while a view exists; with no banner view in the layout the key is not
		// written, and restoreProfile falls back to false.
		if (getView() != null) {
			View bannerView = getView().findViewById(ViewIds.quiz_banner);
			if (bannerView != null) {
				outState.putBoolean(bannerStateKey, bannerView.getVisibility() == View.VISIBLE);
			}
		}
	}

	@Override
	protected void restoreProfile(Bundle savedInstanceState) {
		super.restoreProfile(savedInstanceState);
		if (savedInstanceState != null) {
			quizBannerShown = savedInstanceState.getBoolean(bannerStateKey, false);
		}
	}

	private void showQuizBanner() {
		QuizFullscreenBanner quizBannerView = (QuizFullscreenBanner) getView().findViewById(ViewIds.quiz_banner);
		quizBannerView.setVisibility(View.VISIBLE);
		( (PreferencesManagerMs) getApp().getVManager()).setQuizOwnProfileShown();
		quizBannerView.addCallback(new QuizBannerCallback(this));
		// The upload button is hidden while the banner is up.
		uploadFab.hide();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		// When the network manager reports premium, the profile is drawn at once; onViewCreated
		// has already run, so photoList, toolbar and emptyViewImage are set.
		if (getApp().getNetworkManager().isPremium()) {
			onProfile(getApp().getUserManager().getCurrentProfile());
		}
		onDataChanged();
		setupEmptyView();
	}

	protected void onDataChanged() {
		OwnPropertiesFragment userPropertiesFragment = ((FragmentMediator) getNavigator()).createFavoritesFragment();
		// Replace rather than add, so calling this again swaps in a fresh details fragment instead
		// of stacking a second one.
		getChildFragmentManager().beginTransaction().replace(ViewIds.user_info_container, userPropertiesFragment).commit();
	}

	private void setupEmptyView() {
		Profile profile = getApp().getUserManager().getCurrentProfile();
		// The placeholder becomes clickable only when the profile has no photos; onProfile sets
		// its image by gender.
		if (!profile.hasPhotos()) {
			emptyViewImage.setOnClickListener(new EmptyViewClickListener(this));
		}
	}

	@Override
	protected int getLayoutId() {
		return LayoutResources.fragment_own_profile_cpd;
	}

	@Override
	protected GATracking.Pages getTrackingPage() {
		return GATracking.Pages.PROFILE_SELF;
	}

	public void onServerAction(UploadPhotoAction action) {
		// The screen is popped only on success when it was opened as an upload prompt (its
		// argument; showUploadDialog is cleared once the dialog is posted). The busy flag is
		// cleared whatever the outcome.
		if (action.isSuccess() && getArguments() != null && getArguments().containsKey("show_upload_dialog")) {
			showUploadDialog = false;
			getActivity().getSupportFragmentManager().popBackStack();
		}
		getApp().getNetworkManager().setBusy(false);
	}

	public void onEvent(ChatRefreshEvent event) {
		// Signals the end of a tracked operation, then redraws from the current profile.
		getApp().getEventBus().post(AnalyticsEvents.finished());

		Profile profile = getApp().getUserManager().getCurrentProfile();
		onProfile(profile);
	}

	@Override
	public void onProfile(Profile profile) {
		photoList.setProfile(profile);

		// For example, login "anna" and age 25 give the title "anna, 25".
		String title = String.format("%s, %s", profile.getLogin(), profile.getAge());
		toolbar.setTitle(title);

		// Any gender other than MALE gets the female placeholder.
		int emptyViewRes = profile.getGender().equals(Gender.MALE) ? DrawableRes2.empty_male : DrawableRes2.empty_female;
		emptyViewImage.setImageResource(emptyViewRes);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// From here on, updatePhotoCounter and onProfile must not run until a new view is created,
		// as both dereference these fields.
		photosCounter = null;
		emptyViewImage = null;
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@Override
	public Toolbar getToolbar() {
		return toolbar;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// The toolbar's home button acts like the system back key.
			getActivity().onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * position is shown as given, so callers pass a one-based value. The empty branch only sets
	 * GONE, and the other branch makes the counter visible and sets its text.
	 */
	void updatePhotoCounter(int position) {
		Profile profile = getApp().getUserManager().getCurrentProfile();
		if ( (profile == null) || profile.getPhotoCount() == 0) {
			photosCounter.setVisibility(View.GONE);
		} else {
			photosCounter.setVisibility(View.VISIBLE);
			// Position 2 with 5 photos shows "2/5".
			photosCounter.setText(String.format(formatPattern, position, profile.getPhotoCount()));
		}
	}

	@Override
	public String getTitle() {
		return getString(StringResourceIds.my_profile);
	}
}
