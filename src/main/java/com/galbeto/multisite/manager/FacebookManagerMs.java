/*
 * Connects the user's Facebook account to fetch photos for the profile. The constructor subscribes
 * to login and logout events and routes SDK login results through a callback manager, which only
 * sees results that onActivityResult forwards. A connect click either starts a login asking for
 * email, birthday and photo permissions, or, once those are granted, requests the user's albums.
 * Album and per-album photo requests run asynchronously through the Graph API; their callbacks
 * share a latch and a photo list with a background collection task. The flags loginRequested,
 * awaitingPermission and profilePending decide whether albums are fetched and whether the session
 * is cleared after upload.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.dialog.DialogButton;
import com.galbeto.multisite.ui.dialog.DialogCallback;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.FacebookPhotosSavedEvent;
import com.galbeto.sdk.events.FacebookStatusEvent;
import com.galbeto.sdk.events.FacebookStatusPostEvent;
import com.galbeto.sdk.events.LoginEvent;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.manager.BaseLoginManager;
import com.galbeto.sdk.model.FacebookAlbum;
import com.galbeto.sdk.model.FacebookPhoto;
import com.galbeto.sdk.ui.activity.BaseActivity;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import tn.network.core.models.data.PhotoUploadStatusData;
import tn.network.core.models.data.ServerResponse;
import tn.phoenix.api.actions.FacebookPhotoStatusUploadAction;
import tn.phoenix.api.actions.FacebookPhotoUploadAction;
import tn.phoenix.api.actions.ProfileAction;

public class FacebookManagerMs extends BaseLoginManager {
	/**
	 * Arrays.asList gives a fixed-size list, so the methods that need the extra photo permission
	 * copy it into a new ArrayList instead of adding to it.
	 */
	private final List<String> requiredPermissions = Arrays.asList("email", "user_birthday");
	private final String photosPermission = "user_photos";
	DatingApplication app;
	private com.facebook.FacebookCallback<com.facebook.login.LoginResult> loginCallback = new FacebookLoginCallback(this);
	boolean profilePending;
	private DialogCallback declineListener = new FacebookPhotosPermissionListener(this);
	private com.facebook.GraphRequest.Callback albumCallback = new FacebookAlbumCallback(this);
	private com.facebook.GraphRequest.Callback profileCallback = new FacebookProfileCallback(this);
	private View.OnClickListener photosClickListener = new FacebookLoginClickListener(this);
	private com.facebook.CallbackManager callbackManager;
	private Bundle albumFields;
     CountDownLatch permissionLatch;
     boolean awaitingPermission;

     /*package*/ boolean loginRequested;

	/**
	 * context must be the application object itself; an Activity fails this cast. Login and logout
	 * events arrive through the bus returned by getEventBus().
	 */
	public FacebookManagerMs(Context context) {
		app = (DatingApplication) context;
		app.getEventBus().register(this, LogoutEvent.class, LoginEvent.class);
		app.getNetworkManager().onObjectRemoved(this);

		albumFields = new Bundle();
		// Limits each album's photo request to the id and source fields.
		albumFields.putString("fields", "id,source");
		callbackManager = com.facebook.CallbackManager.Factory.create();
		// The SDK reports login results to loginCallback only through this callbackManager.
		com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
	}

	public void onEvent(LoginEvent event) {
		sendPhotoStatusRequest();
	}
	
	public void onEvent(LogoutEvent event) {
		clearFacebookSession();
	}

	@Override
	protected List<String> getRequiredPermissions() {
		return requiredPermissions;
	}

	public void bindLoginButton(View view, boolean hasFont) {
		View loginView = view.findViewById(ViewIds.login_facebook_connect);
		if (loginView != null) {
			loginView.setOnClickListener(photosClickListener);
		}
		// The font is applied only when the found view is a TextView and hasFont is set; a missing
		// view is null and fails the instanceof check.
		if (loginView instanceof TextView) {
			TextView tv = (TextView) loginView;

			Typeface myTypeface = Typeface.createFromAsset(app.getAssets(), "fonts/FACEBOLF.otf");
			if (hasFont) {
				tv.setTypeface(myTypeface);
			}
		}
	}
	
	
	/**
	 * Gets the required permissions together with the photos permission.
	 */
	@Override
	public List<String> getPhotoPermissions() {
		// Returns a fresh list on each call, so callers may change it without touching
		// requiredPermissions.
		List<String> permissions = new ArrayList<>();
		permissions.addAll(getRequiredPermissions());
		permissions.add(photosPermission);
		return permissions;
	}

	@Override
	public void bindLoginButton(View view) {
		bindLoginButton(view, true);
	}
	
	@Override
	public boolean hasAllPermissions() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		// Only email and user_birthday are checked here; user_photos is tested separately in
		// onConnectClick.
		return token != null && token.getPermissions().containsAll(getRequiredPermissions());
	}
	
	@Override
	public boolean hasActiveToken() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		return token != null && !token.isExpired();
	}

	public void showToast(String message) {
		Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
	}
	
	public void onServerAction(FacebookPhotoUploadAction action) {
		// Progress is hidden before the outcome is checked, so it ends for both success and
		// failure.
		app.getEventBus().post(AnalyticsEvents.hideProgress());
		if (action.isSuccess()) {
			onPhotoUploadSuccess();
		} else {
			showToast(app.getString(StringResourceIds.self_profile_photo_upload_failed));
		}
	}

	@Override
	public void onFacebookPhotos(List<FacebookPhoto> pendingPhotos) {
		// A null string selects the String overload, so progress is shown without a toast.
		postLoadingState(true, null);
		savePhotos(pendingPhotos);
	}

	public void savePhotos(List<FacebookPhoto> pendingPhotos) {
		app.getNetworkManager().onFacebookPhotos(pendingPhotos);
	}

	@Override
	public void onConnectClick() {
		if (hasAllPermissions()) {
             // loginRequested is cleared only when no permission prompt is pending, so a session
             // opened by this manager's own login is still logged out after the upload.
             if (!awaitingPermission) {
                 loginRequested = false;
             }
			// The token is non-null here because hasAllPermissions just returned true.
			if (AccessToken.getCurrentAccessToken().getPermissions().contains("user_photos")) {
                 awaitingPermission = false;
                 requestAlbums(albumCallback);
				app.getEventBus().post(AnalyticsEvents.showProgress());
			} else {
                 // Without photo access the flag stays set, and a dialog with negative and
                 // positive buttons reports the declined permission to declineListener.
                 awaitingPermission = true;
				((DialogManager) app.getUiMediatorPrimary()).showDialogWithButtonTypes(null, declineListener, null, app.getString(StringResourceIds.facebook_photos_permission_declined)
						, new DialogButton[]{DialogButton.NEGATIVE, DialogButton.POSITIVE});
			}
		} else {
             // loginRequested makes a later successful upload clear the session;
             // awaitingPermission keeps the next click from resetting loginRequested.
             loginRequested = true;
             awaitingPermission = true;
             BaseActivity activity = app.getFragmentMediator().getCurrentActivity();
			com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, getLoginPermissions());
		}
	}

	private void postStatusEvent(FacebookStatusEvent status) {
		app.getEventBus().post(new FacebookStatusPostEvent(status));
	}

	final void clearFacebookSession() {
		com.facebook.login.LoginManager.getInstance().logOut();
		com.facebook.internal.Utility.clearFacebookCookies(app);
	}
	
	private void postLoadingState(boolean show, int loadingStringRes) {
		postLoadingState(show, app.getString(loadingStringRes));
	}

	private void postLoadingState(boolean show, String loadingString) {
		AnalyticsEvents event = show ? AnalyticsEvents.showProgress() : AnalyticsEvents.hideProgress();
		app.getEventBus().post(event);
		if (loadingString != null) {
			showToast(loadingString);
		}
	}
	
	private void requestAlbums(com.facebook.GraphRequest.Callback callback) {
		AccessToken token = AccessToken.getCurrentAccessToken();
		// Builds the Graph path /{userId}/albums from the current token, which must not be null.
		String albumsUrl = "/" + token.getUserId() + "/albums";
		new GraphRequest(AccessToken.getCurrentAccessToken(), albumsUrl, null, com.facebook.HttpMethod.GET, callback).executeAsync();
	}

	private void requestAlbumPhotos(FacebookAlbum album, PhotosLoadListener listener) {
		new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + album.getId() + "/photos", albumFields, com.facebook.HttpMethod.GET, new AlbumPhotosCallback(this, album, listener)).executeAsync();
	}

	final void collectAlbumPhotos(List<FacebookAlbum> albums) {
		final List<FacebookPhoto> photos = new ArrayList<>();
		// The latch starts at one count per album, so 3 albums give a count of 3; with no albums
		// it starts at 0.
		permissionLatch = new CountDownLatch(albums.size());
		PhotosLoadListener listener = new AlbumCollectCallback(this, photos);
		
		// Every album request reports into the same listener, which shares the photos list with
		// the collecting task.
		for (FacebookAlbum facebookAlbum : albums) {
			requestAlbumPhotos(facebookAlbum, listener);
		}
		CollectPhotosTask collectPhotos = new CollectPhotosTask(this, photos);
		// The task runs on its own thread and receives the same list that the album callbacks
		// fill.
		new Thread(collectPhotos).start();
	}
	
	private void onPhotoUploadSuccess() {
		app.getEventBus().post(new FacebookPhotosSavedEvent());
		// After a successful upload, the session is logged out only if it was opened through this
		// manager's login.
		if (loginRequested) {
			clearFacebookSession();
		}
	}
	
	public void onServerAction(ProfileAction action) {
		// All five conditions must hold; a profile load that is not after login, or one made after
		// photos were already grabbed, does nothing.
		if (action.isSuccess() && action.isAfterLogin() && hasAllPermissions() && profilePending && !app.getVManager().isFacebookPhotosAlreadyGrabbed()) {
			// Cleared before the request, so the albums are fetched once per pending flag.
			profilePending = false;
			requestAlbums(profileCallback);
		}
	}

	private List<String> getLoginPermissions() {
		List<String> permissions = new ArrayList<>(getRequiredPermissions());
		permissions.add(photosPermission);
		return permissions;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activities must forward their results here, or the login callback never runs.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	private void sendPhotoStatusRequest() {
		FacebookPhotoStatusUploadAction action = new FacebookPhotoStatusUploadAction();
		ServerResponse<PhotoUploadStatusData> response = new ServerResponse<>();
		action.setResponse(response);
		// The response starts as ERROR, so the action reads as failed unless something later sets
		// another status.
		response.setStatus(ServerResponse.Status.ERROR);
		
		app.getNetworkManager().getStickyBus().post(action);
	}

}
