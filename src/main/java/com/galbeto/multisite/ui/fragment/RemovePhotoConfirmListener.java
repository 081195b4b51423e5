/*
 * Runs when the user confirms photo removal. It shows a blocking progress and asks the photo
 * manager to remove the photo at the fragment's currentPosition. The progress is hidden when
 * OwnPhotosFragment receives RemovePhotoMsAction.
 */
package com.galbeto.multisite.ui.fragment;

import com.galbeto.multisite.ui.dialog.ActionListener;
import tn.network.core.models.data.Photo;
import com.galbeto.sdk.events.AnalyticsEvents;

class RemovePhotoConfirmListener extends ActionListener {
    final OwnPhotosFragment photosFragment;

    RemovePhotoConfirmListener(OwnPhotosFragment photosFragment) {
        this.photosFragment = photosFragment;
    }

    @Override
    public void onConfirm() {
        photosFragment.getEventBus().post(AnalyticsEvents.showBlockingProgress());
        // The request is sent only when the position lies inside the list; for example, with 3
        // photos, position 3 sends nothing.
        if (photosFragment.getCurrentProfile().getPhotos().size() > photosFragment.currentPosition) {
            photosFragment.getApp().getPhotoManager().removePhoto(((Photo) photosFragment.getCurrentProfile().getPhotos().get(photosFragment.currentPosition)));
        }
    }
}
