/*
 * Shows one profile's photos in a swipeable pager, with a position counter and badges over it.
 * Setup runs at activity creation only when chat is connected; otherwise it waits for a
 * ProfileRefreshEvent. processIntent loads the profile and selected photo id from the arguments,
 * binds the overlay views, then builds or refreshes the adapter and moves to the selected page.
 * Server results and membership events later refresh the profile or adapter. onDestroyView drops
 * every view reference and the adapter, so the next setup builds a new adapter.
 */
package com.galbeto.sdk.ui.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.view.ViewPager.PageTransformer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.events.MembershipChangedEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.adapter.ProfilePhotoPagerAdapter;
import com.galbeto.sdk.ui.widget.UserProfileBadges;
import com.galbeto.sdk.ui.widget.util.PagerTransformer;

import java.security.InvalidParameterException;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.ProfileAction;

/**
 * Shared state: currentPosition is the page the counter and setCurrentItem use, and refreshPending
 * arms a single adapter refresh after state restore.
 */
public class PhotoPagerFragment extends BaseDrawerFragment {
	public int currentPosition;
	protected Profile profile;
	protected ViewPager pager;
	protected ProfilePhotoPagerAdapter adapter;
	protected TextView counterView;
	protected UserProfileBadges badgesView;
	private String selectedPhotoId;
	private boolean refreshPending;
	private int lastPosition;

	/**
	 * Built in a field initializer, so it exists before any lifecycle call and the same listener
	 * is reused on every setupPager run.
	 */
	private OnPageChangeListener pageListener = new PageChangeHandler(this);

	@Override
	protected int getLayoutId() {
		return LayoutIds.fragment_user_photos_pager;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a chat connection nothing is bound here; a later ProfileRefreshEvent runs
		// processIntent instead.
		if (getApp().getNetworkManager().isChatConnected()) {
			processIntent();
		}
		if (savedInstanceState != null) {
			// onSaveInstanceState always writes true, so a restored fragment has exactly one
			// pending refresh for the next MembershipChangedEvent.
			refreshPending = savedInstanceState.getBoolean("can_refresh");
		}
	}

	@Override
	public void onEvent(ProfileRefreshEvent event) {
		super.onEvent(event);
		processIntent();
	}

	protected void processIntent() {
		// Runs first because badges, adapter and counter all read the profile; it throws if no
		// profile can be loaded. getView() must be non-null here.
		loadArguments();

		counterView = (TextView) getView().findViewById(ViewIds.user_profile_photos_count);
		badgesView = ((UserProfileBadges) getView().findViewById(ViewIds.user_badges));
		if (badgesView != null) {
			badgesView.bind(profile);
		}

		setupPager();
	}

	@Override
	public void onStop() {
		super.onStop();
		getApp().getNetworkManager().unregister(this);
		// Views left hidden by a tap on the pager are shown again.
		getApp().getAnimationManager().showViews(getCounterViews());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("can_refresh", true);
	}

	@Override
	protected GATracking.Pages getTrackingPage() {
		return getApp().getUserManager().isCurrentUser(getCurrentProfile())
				? GATracking.Pages.PROFILE_SELF_PHOTOS
				: GATracking.Pages.PHOTO_GALLERY;
	}

	protected void setupPager() {
		// The pager is looked up in the activity's hierarchy, not only this fragment's view.
		pager = (ViewPager) getActivity().findViewById(ViewIds.user_profile_photos);
		// The adapter is created once per view lifetime; a repeat call, such as a refresh event,
		// only tells the existing adapter to reload.
		if (adapter == null) {
			adapter = createAdapter();
			adapter.setViews(getCounterViews());
		} else {
			adapter.notifyDataSetChanged();
		}

		pager.setAdapter(adapter);

		pager.setOnPageChangeListener(pageListener);
		// Keeps two pages on each side of the current one alive.
		pager.setOffscreenPageLimit(2);

		pager.setPageTransformer(false, createPageTransformer());

		// An empty id, set by loadArguments when none was passed, keeps the current position.
		if (selectedPhotoId != null && !selectedPhotoId.equals(""))
		{
			currentPosition = findSelectedPosition();

			lastPosition = currentPosition;
		}

		if (counterView != null) {
			counterView.setText(formatCounter(currentPosition));
		}
		pager.setCurrentItem(currentPosition);
	}

	protected ProfilePhotoPagerAdapter createAdapter() {
		return getApp().getAdapterFactory().createPhotoPagerAdapter(getApp(), getCurrentProfile());
	}

	protected PageTransformer createPageTransformer() {
		return new PagerTransformer();
	}

	/**
	 * Linear scan of the profile's photos by id; 0 is returned when there is no profile, no photo
	 * list or no match. Example: ids [a, b, c] with b selected gives 1.
	 */
	private int findSelectedPosition() {
		int pos = 0;
		if (getCurrentProfile()==null || getCurrentProfile().getPhotos() == null)
		{
			return pos;
		}
		for(int i = 0; i <getCurrentProfile().getPhotos().size(); i++)
		{
			if (getCurrentProfile().getPhotos().get(i).getPhotoId().equals(selectedPhotoId))
			{
				return i;
			}
		}
		return pos;
	}

	protected void loadArguments() {
		// getProfile reads getArguments() unchecked, so the arguments must hold a Profile
		// parcelable.
		profile = getProfile();
		Bundle args = getArguments();
		// A missing key becomes an empty string so setupPager skips the lookup.
		if (args != null && args.containsKey("extra_selected_photo_id")) {
			selectedPhotoId = args.getString("extra_selected_photo_id");
		} else {
			selectedPhotoId = "";
		}

		if (profile == null) {
			throw new InvalidParameterException("No user!");
		}
	}

	// Prefers the stored copy of the profile over the one passed in the arguments
	protected Profile getProfile() {
		Profile tempUser = getArguments().getParcelable(Profile.class.getName());
		Profile storedUser = getApp().getUserManager().getStoredProfile(tempUser.getId());
		return storedUser != null ? storedUser : tempUser;
	}

	protected Profile getCurrentProfile() {
		return profile;
	}

	@Override
	public String getTitle() {
		// Falls back to a generic title only while no profile is loaded.
		return profile == null ? getResources().getString(StringIds.user_profile_photos) : profile.getLogin();
	}

	protected void showToastResource(int resId) {
		showToast(getResources().getString(resId));
	}

	protected void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The counter is redrawn from currentPosition and the profile's photo list after the adapter
	 * removes the photo.
	 */
	protected void removePhoto(Photo photo) {
		adapter.removePhoto(photo);
		updateCounter();
	}

	protected void closeIfEmpty() {
		// Pops the back stack only when the pager is empty and this fragment is top level.
		if (adapter.getCount() == 0 && isTopLevel()) {
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * Expects processIntent to have bound counterView; unlike setupPager, there is no null check
	 * here.
	 */
	protected void updateCounter() {
		counterView.setText(formatCounter(currentPosition));
	}

	/**
	 * One-based position over the profile's photo count. Example: position 2 of 5 photos gives
	 * "3/5"; with no photos the text is "0/0" whatever the position.
	 */
	protected String formatCounter(int position) {
		int pos = 0;
		int count = 0;
		if (getCurrentProfile() != null && getCurrentProfile().getPhotos() != null && getCurrentProfile().getPhotos().size() != 0) {
			pos = position + 1;
			count = getCurrentProfile().getPhotos().size();
		}
		return String.format("%s/%s", pos, count);
	}

	/**
	 * These views go to the adapter, which hides and shows them on a tap; onStop shows them again.
	 * Entries may be null before processIntent runs.
	 */
	protected View[] getCounterViews() {
		return new View[] {counterView, badgesView, ProfileViews.getHeaderView()};
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		badgesView = null;
		pager = null;
		counterView = null;
		// Clearing the adapter makes the next setupPager build a fresh one for the new views.
		adapter = null;
	}

	public void onEvent(MembershipChangedEvent event) {
		// Refreshes at most once per pending flag, then disarms it.
		if (refreshPending) {
			notifyAdapterChanged();
			refreshPending = false;
		}
	}

	private void notifyAdapterChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void onServerAction(ProfileAction action) {
		// Acts only on a successful action for this profile while the view exists; the profile is
		// replaced by the stored copy before the update runnable is posted to the view's queue.
		if (action.isSuccess() && profile != null && profile.getId().equals(action.getUserId()) && getView() != null) {
			profile = getApp().getUserManager().getStoredProfile(profile.getId());
			getView().post(new ProfileUpdateRunnable(this));
		}
	}

	@Override
	protected boolean shouldIgnoreStatusBar() {
		return true;
	}
}
