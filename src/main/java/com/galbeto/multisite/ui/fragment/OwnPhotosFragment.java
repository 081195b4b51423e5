/*
 * A pager over the current user's own photos, with set-main and remove actions. Menu items post
 * SetMainPhotoEvent or RemovePhotoEvent on the event bus, and this fragment handles them itself. A
 * remove goes through a confirm dialog and RemovePhotoConfirmListener to the photo manager, and
 * the server's RemovePhotoMsAction reply then updates the local photo list and the pager.
 * Registration with the network manager between onStart and onStop delivers the onMsServerAction
 * callbacks.
 */
package com.galbeto.multisite.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.MenuResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.dialog.DialogButton;
import com.galbeto.multisite.ui.dialog.DialogCallback;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.PhotosChangedEvent;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.events.photo.RemovePhotoEvent;
import com.galbeto.sdk.events.photo.SetMainPhotoEvent;
import com.galbeto.sdk.ui.fragments.PhotoPagerFragment;

import java.net.SocketException;
import java.net.UnknownHostException;

import tn.multisite.api.actions.RemovePhotoMsAction;
import tn.multisite.api.actions.ServerMsAction;
import tn.multisite.api.actions.UploadPhotoMsAction;
import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Profile;

public class OwnPhotosFragment extends PhotoPagerFragment {

    /**
     * Set by every main-photo change and never cleared in this class. From then on,
     * ChatRefreshEvent no longer redraws the pager.
     */
    private boolean mainPhotoChanged;
    /**
     * Assigned in onActivityCreated, which runs before onStart registers with the network manager.
     */
    private DatingApplicationMS app;

    @Override
    public void onStart() {
        super.onStart();
        app.getNetworkManager().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        app.getNetworkManager().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The options menu is enabled only when this fragment is top level.
        if (isTopLevel()) {
            setHasOptionsMenu(true);
        }
        app = (DatingApplicationMS) getApp();
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_own_photos_pager;
    }

    @Override
    protected Profile getProfile() {
        return getApp().getUserManager().getCurrentProfile();
    }

    @Override
    public String getTitle() {
        return getResources().getString(StringResourceIds.user_profile_photos);
    }

    @Override
    protected void inflateMenu(Menu menu, MenuInflater inflater) {
        // The photo actions appear only at top level and only when the current profile has at
        // least one photo. The superclass menu is not inflated here.
        if (isTopLevel() && getCurrentProfile() != null && getCurrentProfile().getPhotos() != null && getCurrentProfile().getPhotos().size() > 0) {
            inflater.inflate(MenuResources.menu_photo_action, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.photo_action_set_main) {
            getEventBus().post(new SetMainPhotoEvent());
        } else if (item.getItemId() == ViewIds.photo_action_remove) {
            getEventBus().post(new RemovePhotoEvent());
        }
        // Every item is reported as handled, including ones this method does not recognise.
        return true;
    }

    /**
     * Returns the photo at currentPosition in the current profile's list. An out-of-range position
     * throws IndexOutOfBoundsException.
     */
    private Photo findSelectedPosition() {
        return (Photo) getCurrentProfile().getPhotos().get(currentPosition);
    }

    public void onEvent(SetMainPhotoEvent event) {
        applyMainPhoto();
    }

    private void applyMainPhoto() {
        getApp().getPhotoManager().setMainPhoto(findSelectedPosition());
        // Marks the change so later chat refreshes leave the pager alone.
        mainPhotoChanged = true;
    }

    private void handleServerError(ServerMsAction msg) {
        // Only UnknownHostException and SocketException bring up the no-network dialog; other
        // failures show nothing here.
        if (msg.getException() != null && (msg.getException() instanceof UnknownHostException || msg.getException() instanceof SocketException)) {
            ((DialogManager) getApp().getUiMediatorPrimary()).showNoNetworkDialog((DialogCallback) null);
        }
    }

    public void onMsServerAction(RemovePhotoMsAction msg) {
        // Hides the blocking progress that RemovePhotoConfirmListener showed, whether or not the
        // removal succeeded.
        getEventBus().post(AnalyticsEvents.hideProgress());
        if (msg.getResponse() == null || !msg.isSuccess()) {
            handleServerError(msg);
        } else {
            // The action's tag carries the removed Photo. It is taken out of the profile list and
            // the pager before the change is broadcast and the user is refreshed.
            Photo removedPhoto = (Photo) msg.getTag();
            getCurrentProfile().getPhotos().remove(removedPhoto);
            removePhoto(removedPhoto);
            getEventBus().post(new PhotosChangedEvent());
            getApp().getUserManager().refresh();
            showToastResource(StringResourceIds.photo_removed);
            // Checks whether the last photo has just been removed.
            closeIfEmpty();
        }
    }

    public void onEvent(ChatRefreshEvent event) {
        if (!mainPhotoChanged) {
            adapter.notifyDataSetChanged();
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    protected Profile getCurrentProfile() {
        return getApp().getUserManager().getCurrentProfile();
    }

    public void onEvent(RemovePhotoEvent event) {
        String message = getApp().getResources().getString(StringResourceIds.remove_photo);
        DialogManager dialogMgr = ((DialogManager) getScreenNavigator());
        String tag = "remove_photo_confirm_dialog_tag";
        // Offers positive and negative buttons; confirming runs RemovePhotoConfirmListener.
        dialogMgr.showDialogWithButtonTypes(tag, new RemovePhotoConfirmListener(this), null, message,
                new DialogButton[]{DialogButton.POSITIVE, DialogButton.NEGATIVE});
    }

    public void onEvent(PhotosChangedEvent event) {
        updateCounter();
        getActivity().supportInvalidateOptionsMenu();
    }

    public void onMsServerAction(UploadPhotoMsAction msg) {
        // The uploading flag is cleared only on success; a failed upload leaves it as it was.
        if (msg.isSuccess()) {
            getApp().getPhotoManager().setUploading(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 6709 with an OK result, the face rectangle from the extras becomes the
        // selected photo's coordinates. For example, Rect(10, 20, 110, 220) gives x=10, y=20,
        // w=100, h=200; the photo is then made main.
        if (requestCode == 6709 && resultCode == Activity.RESULT_OK) {
            Rect faceRect = data.getExtras().getParcelable("RESULT_KEY_FACE_SELECTED_RECT");
            Photo.FaceCoordinates faceCoordinates = new Photo.FaceCoordinates();
            faceCoordinates.x = faceRect.left;
            faceCoordinates.y = faceRect.top;
            faceCoordinates.w = faceRect.width();
            faceCoordinates.h = faceRect.height();
            Photo selectedPhoto = findSelectedPosition();
            selectedPhoto.setCoords(faceCoordinates);
            applyMainPhoto();
        }
    }
}
