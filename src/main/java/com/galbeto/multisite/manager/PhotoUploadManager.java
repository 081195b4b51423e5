/*
 * Drives profile photo uploads. Picker requests from the event bus open the gallery, camera,
 * social or album screens after a permission check and a 20-photo limit check. A picked result
 * starts an upload through the network manager, and the upload response ends in a success dialog
 * or an error. Progress is reported as start and stop events on the event bus and tracked by the
 * uploading flag. resume registers the bus and upload-action listeners and replays any activity
 * result that came in while no activity was current; pause unregisters them.
 */
package com.galbeto.multisite.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.permissions.PermissionHelper;
import com.galbeto.multisite.ui.dialog.DialogCallback;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.manager.PhotoManager;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.PermissionResultEvent;
import com.galbeto.sdk.events.PhotoUploadFailedEvent;
import com.galbeto.sdk.events.photo.AlbumPhotoRequestEvent;
import com.galbeto.sdk.events.photo.CameraPhotoRequestEvent;
import com.galbeto.sdk.events.photo.GalleryPhotoRequestEvent;
import com.galbeto.sdk.events.photo.SocialPhotoRequestEvent;
import com.galbeto.sdk.ui.activity.BaseActivity;
import com.galbeto.sdk.util.PhotoPickerUtils;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import tn.multisite.api.actions.ServerMsAction;
import tn.multisite.api.actions.UploadPhotoMsAction;
import tn.network.core.models.data.Photo;
import tn.network.core.models.data.ServerResponse;
import tn.network.core.models.data.profile.Profile;

public class PhotoUploadManager implements PhotoManager {
  private DatingApplicationMS app;
  /**
   * True from the moment an upload request is sent until its response arrives; resume uses it to
   * post progress start again.
   */
  private boolean uploading;
  /**
   * String resource id of a toast still to show; 0 means none, and it is reset to 0 once shown or
   * on pause.
   */
  private int pendingMessageResId;
  /**
   * Activity result that arrived while no activity was current, kept for resume to replay.
   */
  private PendingActivityResult pendingActivityResult;

  public PhotoUploadManager(DatingApplicationMS app) {
    this.app = app;
  }

  @Override
  public void removePhoto(Photo photo) {
    app.getNetworkManager().onPhotoDeleted(photo);
  }

  @Override
  public void setMainPhoto(Photo photo) {
    app.getNetworkManager().setPrimaryPhoto(photo);
  }

  @Override
  public void setUploading(boolean uploading) {
    this.uploading = uploading;
  }

  private void showUploadSuccess() {
    app.getUiMediatorPrimary().showDialog((String) null, (DialogCallback) null, app.getString(StringIds.facebook_upload_success));
    finishUpload();
  }

  public void onMsServerAction(UploadPhotoMsAction action) {
    // The flag is cleared before postUploadingState runs, so the false argument takes the branch
    // that posts progress stop.
    uploading = false;
    postUploadingState(uploading);
    if (action.isSuccess()) {
      showUploadSuccess();
    } else {
      handleUploadError(action);
    }
  }

  private void handleUploadError(ServerMsAction action) {
    HashMap<String, String[]> map = new HashMap<>();
    // Only a response error whose code is upload_error gets a localized message. The code value in
    // its errors map picks the text: size gives the small-photo message, and an unknown code gives
    // an empty string.
    if (action.getResponse() != null && action.getResponse().getError() != null) {
      if (action.getResponse().getError().getCode().equals("upload_error")) {
        Map<String, String> errorsMap = action.getResponse().getError().getErrors().getErrorsMap();
        if (errorsMap != null && errorsMap.containsKey("code")) {
          String errorMessage = "";
          switch (errorsMap.get("code")) {
            case "duplicate":
              errorMessage = app.getString(StringResourceIds.error_duplicate_photo);
              break;
            case "another_user_duplicate":
              errorMessage = app.getString(StringResourceIds.error_duplicate_photo_in_another_user);
              break;
            case "size":
              errorMessage = app.getString(StringResourceIds.error_small_size_photo);
              break;
            default:
              errorMessage = "";
              break;
          }
          map.put(action.getResponse().getError().getCode(), new String[]{errorMessage});
        }
      }
    }

    // The map, keyed by the response error code, goes into a Meta whose first message decides the
    // toast below; with no recognized error the map is empty.
    ServerResponse.Meta meta = new ServerResponse.Meta(0, "", map);

    // A transport exception takes precedence over any response error. Host-lookup and socket
    // failures show the no-network dialog, and any other exception shows a generic upload-failed
    // dialog.
    if (action.getException() != null) {
      if (action.getException() instanceof UnknownHostException ||
              action.getException() instanceof SocketException) {
        app.getUiMediatorPrimary().showNoNetworkDialog(null);
      } else {
        app.getUiMediatorPrimary().showErrorDialog(app.getString(StringIds.photo_upload_failed));
      }
    } else if (meta != null && !TextUtils.isEmpty(meta.getFirstMessage())) {
      showToast(meta.getFirstMessage());
    } else {
      // With neither an exception nor a non-empty message, subscribers get a
      // PhotoUploadFailedEvent instead.
      app.getEventBus().post(new PhotoUploadFailedEvent());
    }
  }

  /**
   * A true argument always posts progress start. A false argument posts progress stop only while
   * the flag is already false. Example: onMsServerAction clears the flag first, so false posts
   * stop; with the flag still true, false posts nothing.
   */
  private void postUploadingState(boolean uploading) {
    if (!this.uploading || uploading) {
      AnalyticsEvents analyticsEvents = uploading ? AnalyticsEvents.progressStart() : AnalyticsEvents.progressStop();
      app.getEventBus().post(analyticsEvents);
    }
  }

  public void onEvent(GalleryPhotoRequestEvent event) {
    openGalleryPicker();
  }

  private void openGalleryPicker() {
    BaseActivity activity = app.getFragmentMediator().getCurrentActivity();
    if (PermissionHelper.hasStoragePermission(activity)) {
      if (canAddPhoto()) {
        PhotoPickerUtils.openGallery(activity);
      } else {
        showToastFromResource(StringIds.no_more_photos_available);
      }
    } else {
      // 134 is the request code the permission-result handler maps back to this method, so the
      // gallery opens once access is granted.
      PermissionHelper.requestStoragePermission(activity, 134);
    }
  }

  public void onEvent(PermissionResultEvent event) {
    // Results are acted on only when storage access is now held, and only request code 134 is sent
    // back to a picker.
    if (PermissionHelper.hasStoragePermission(app.getFragmentMediator().getCurrentActivity())) {
      switch (event.getRequestCode()) {
        // request code used by openGalleryPicker
        case 134:
          openGalleryPicker();
          break;
        default:
          break;
      }
    }
  }

  public void onEvent(CameraPhotoRequestEvent event) {
    openCameraPicker();
  }

  private void openCameraPicker() {
    BaseActivity activity = app.getFragmentMediator().getCurrentActivity();
    if (PermissionHelper.hasCameraPermission(activity)) {
      if (canAddPhoto()) {
        PhotoPickerUtils.openCamera(activity);
      } else {
        showToastFromResource(StringIds.no_more_photos_available);
      }
    } else {
      PermissionHelper.requestCameraPermission(activity);
    }
  }

  public void onEvent(SocialPhotoRequestEvent event) {
    if (canAddPhoto()) {
      app.getFragmentMediator().showSocialPhotos();
    } else {
      showToastFromResource(StringIds.no_more_photos_available);
    }
  }

  public void onEvent(AlbumPhotoRequestEvent event) {
    if (canAddPhoto()) {
      app.getFragmentMediator().showPhotoAlbums();
    } else {
      showToastFromResource(StringIds.no_more_photos_available);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // With no current activity, the result is stored and replayed by resume; the upload and any
    // pending toast wait until then.
    if (app.getFragmentMediator().getCurrentActivity() == null) {
      pendingActivityResult = new PendingActivityResult(this, requestCode, resultCode, data);
      return;
    }
    // Cleared before handling, so a replayed result is processed only once.
    pendingActivityResult = null;
    switch (requestCode) {
      // Request code 1 is handled the same way as the gallery and camera codes.
      case 1:
      case PhotoPickerUtils.REQUEST_GALLERY:
      case PhotoPickerUtils.REQUEST_CAMERA:
        // A cancelled pick uploads nothing.
        if (resultCode == Activity.RESULT_OK) {
          uploadPhoto(getPickedUri(data), null);
        }
      default:
        break;
    }

    if (pendingMessageResId != 0) {
      showToastFromResource(pendingMessageResId);
      pendingMessageResId = 0;
    }
  }

  /**
   * Takes the Uri from the intent data. When the intent or its data is null, it uses the camera
   * output Uri from PhotoPickerUtils instead.
   */
  private Uri getPickedUri(Intent data) {
    Uri uri = null;
    if (data != null) {
      uri = data.getData();
    }

    if (uri == null) {
      uri = PhotoPickerUtils.getCameraOutputUri();
    }
    return uri;
  }

  /**
   * Order: the pending toast first, then the stored activity result, then listener registration.
   * Last, progress start is posted again if an upload is still running, so the indicator returns
   * after the screen comes back.
   */
  public void resume() {
    if (pendingMessageResId != 0) {
      showToastFromResource(pendingMessageResId);
      pendingMessageResId = 0;
    }
    replayPendingResult();
    registerListeners();
    if (uploading) {
      postUploadingState(true);
    }
  }

  public void pause() {
    pendingMessageResId = 0;
    unregisterListeners();
  }

  private void unregisterListeners() {
    DatingApplicationMS app = this.app;
    app.getNetworkManager().unregisterMsAction(this, UploadPhotoMsAction.class);
    app.getEventBus().unregister(this);
  }

  private void registerListeners() {
    // Clearing any earlier registration first keeps repeated resume calls from stacking
    // registrations.
    unregisterListeners();
    DatingApplicationMS app = this.app;
    app.getNetworkManager().registerServerAction(this, UploadPhotoMsAction.class);
    app.getEventBus().register(this);
  }

  private void replayPendingResult() {
    // onActivityResult stores the result again if there is still no current activity, so the
    // replay waits for a later resume.
    if (pendingActivityResult != null) {
      onActivityResult(pendingActivityResult.requestCode, pendingActivityResult.resultCode, pendingActivityResult.data);
    }
  }

  public void showToastFromResource(int messageId) {
    String message = app.getResources().getString(messageId);
    Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
  }

  public void showToast(String message) {
    Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Progress start is posted before the request, and the flag is set after it. The Uri must be
   * non-null, because its string form is sent.
   */
  private void uploadPhoto(Uri uri, Photo.FaceCoordinates coordinates) {
    postUploadingState(true);
    app.getNetworkManager().uploadPhoto(uri.toString(), coordinates);
    uploading = true;
  }

  /**
   * Runs on success: posts progress stop and clears the network manager's busy state.
   */
  private void finishUpload() {
    app.getEventBus().post(AnalyticsEvents.progressStop());
    app.getNetworkManager().setBusy(false);
  }

  /**
   * There is room for another photo when the list is null or holds fewer than 20: 19 photos gives
   * true, 20 gives false. The current profile must be non-null.
   */
  public boolean canAddPhoto() {
    Profile profile = app.getUserManager().getCurrentProfile();
    return profile.getPhotos() == null || profile.getPhotos().size() < 20;
  }
}
