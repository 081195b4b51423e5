package com.galbeto.multisite.ui.dialog;

import android.view.View;

import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.requests.photo.CameraPhotoRequest;
import com.galbeto.sdk.requests.photo.FacebookPhotoRequest;
import com.galbeto.sdk.requests.photo.GalleryPhotoRequest;
import com.galbeto.sdk.requests.photo.InstagramPhotoRequest;

/**
 * Each option id starts the matching photo request through the image loader, and any other id
 * requests nothing. Every click then closes the dialog at once, without the closing animation.
 */
class AddPhotoOptionClickListener implements View.OnClickListener {
    final UploadPhotoDialog dialog;

    AddPhotoOptionClickListener(UploadPhotoDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        if(v.getId() == ViewIds.add_photo_camera) {
            dialog.application.getImageLoader().request(new CameraPhotoRequest());
        } else if(v.getId() == ViewIds.add_photo_gallery) {
            dialog.application.getImageLoader().request(new GalleryPhotoRequest());
        } else if(v.getId() == ViewIds.add_photo_fb) {
            dialog.application.getImageLoader().request(new FacebookPhotoRequest());
        } else if(v.getId() == ViewIds.add_photo_instagram) {
            dialog.application.getImageLoader().request(new InstagramPhotoRequest());
        }
        dialog.collapse();
    }
}
