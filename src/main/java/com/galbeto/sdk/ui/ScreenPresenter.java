/*
 * Declares, with no shared state or code, everything a screen presenter must supply: lifecycle
 * hooks, attaching an activity or view, showing profiles, messages and loading or empty states,
 * opening chats, photos, sections and other screens, back navigation, and creating or returning
 * fragments. Every member is abstract, so each concrete presenter decides how these calls map onto
 * its activity and fragments and in what order they may be called.
 */
package com.galbeto.sdk.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.ui.activity.BaseActivity;

import java.util.ArrayList;

import tn.network.core.models.data.Property;
import tn.network.core.models.data.profile.Profile;

public abstract class ScreenPresenter {

	public abstract BaseActivity getBaseActivity();

	public abstract Fragment getFragment();
	
	public abstract void updateProfile(Profile profile);

	public abstract void showTitle(String title);

	/**
	 * canBack is passed through to the implementation here, as it is for showNotification,
	 * openNotification and openSection.
	 */
	public abstract void showTitleOrHide(String title, boolean canBack);

	public abstract void removeListener(ScreenListener listener);

	/**
	 * Returns a raw Class, so the caller gets no type check on what it later starts or
	 * instantiates.
	 */
	public abstract Class getActivityClassForResult();

	public abstract void showNotification(NotificationData notificationData, boolean canBack);

	public abstract void showWarning(String text);

	public abstract void showInfo(String text);

	public abstract void onInit();

	public abstract void showLoading();

	public abstract void hideLoading();

	public abstract void onServiceFinish();

	public abstract void showEmptyState();

	public abstract void hideEmptyState();

	public abstract void refreshContent();

	public abstract void clearError();

	public abstract Fragment getCurrentFragment();

	public abstract void showKeyboard();

	public abstract void hideKeyboard();

	public abstract Class getActivityClass();

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onDestroy();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onBackPressed();

	public abstract void attachActivity(Activity activity);

	public abstract void attachView(View view);

	public abstract void attachBaseActivity(BaseActivity baseActivity);

	/**
	 * Paired with removeListener. The contract leaves the handling of duplicate or unknown
	 * listeners to each implementation.
	 */
	public abstract void addListener(ScreenListener listener);

	public abstract void showMessage(String text);

	public abstract void showMessageOrRetry(String text, boolean successMessage);
	
	public abstract void showProfile(Profile profile);
	
	public abstract void showProfileWithTitle(Profile profile, String title);
	
	public abstract void showProfileInView(Profile profile, View profileView);
	
	/**
	 * Takes an ArrayList rather than a List, so callers holding another List type must copy it
	 * first.
	 */
	public abstract void showProfileProperties(Profile profile, ArrayList<Property> fields);
	
	public abstract void setProgressVisible(boolean visible);

	public abstract void onLoginSuccess();

	public abstract void onLogout();

	public abstract Fragment getRootFragment();

	public abstract void showActivities();

	public abstract void openChat(Profile profile);

	public abstract void openProfile(Profile profile);

	public abstract void openPhoto(String photoId);

	public abstract void openNotification(NotificationData notificationData, boolean canBack);

	public abstract void openSection(String sectionKey, boolean canBack);

	public abstract void openLogin();

	public abstract void openFeedback();

	/**
	 * Uses the same FragmentActivity parameter as navigate, and matches the openActivity signature
	 * declared by ScreenNavigator.
	 */
	public abstract void openActivity(FragmentActivity activity);

	public abstract void navigate(FragmentActivity activity);

	public abstract void navigateBack();

	public abstract void navigateToSearch();

	public abstract void goBack();

	public abstract void prepareBackNavigation();

	public abstract void onBackNavigation();

	public abstract void onBackHandled();

	public abstract void onSearchApplied();

	public abstract void showSearchResults();

	/**
	 * Overloads the no-argument showKeyboard, so implementations must supply both.
	 */
	public abstract void showKeyboard(View view);

	public abstract void finishActivity();

	/**
	 * Named create, unlike the get methods around it. Whether each call returns a fresh fragment
	 * is left to the implementation.
	 */
	public abstract Fragment createFavoritesFragment();

	public abstract BaseActivity getCurrentActivity();

	public abstract Class getLoginActivityClass();

	public abstract void showHome();

	public abstract void showPrivateChats();

	public abstract void showUserProfile(Profile profile);

	public abstract void showPhotoUpload(boolean addToBackStack);

	/**
	 * Exposes a support-library LocalBroadcastManager, which delivers broadcasts only within the
	 * app's own process.
	 */
	public abstract LocalBroadcastManager getBroadcastManager();

	public abstract Fragment createPaymentWebFragment();

	public abstract Fragment getLikedByMeFragment();

	public abstract void onPendingProfileLoaded(Profile profile);

	public abstract void onPendingOtherProfileLoaded(Profile profile);

	public abstract void showReportReasons(Profile profile, ArrayList<Property> reasons);

	public abstract void showPhotos(Profile profile, String photoId);

	public abstract void openPlayStoreUrl(String url);

	public abstract void showActivityNotification();

	public abstract void showPhotoUploadNotification();
}
