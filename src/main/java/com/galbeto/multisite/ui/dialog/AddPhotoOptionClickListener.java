package com.galbeto.multisite.ui.dialog;

import android.view.View;

import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.events.photo.AlbumPhotoRequestEvent;
import com.galbeto.sdk.events.photo.CameraPhotoRequestEvent;
import com.galbeto.sdk.events.photo.GalleryPhotoRequestEvent;
import com.galbeto.sdk.events.photo.SocialPhotoRequestEvent;

/**
 * Each option id posts the matching photo request event on the bus, and any other id
 * requests nothing. Every click then closes the dialog at once, without the closing animation.
 */
class AddPhotoOptionClickListener implements View.OnClickListener {
    final UploadPhotoDialog dialog;

    AddPhotoOptionClickListener(UploadPhotoDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        if(v.getId() == ViewIds.add_photo_camera) {
            dialog.application.getEventBus().post(new CameraPhotoRequestEvent());
        } else if(v.getId() == ViewIds.add_photo_gallery) {
            dialog.application.getEventBus().post(new GalleryPhotoRequestEvent());
        } else if(v.getId() == ViewIds.add_photo_fb) {
            dialog.application.getEventBus().post(new AlbumPhotoRequestEvent());
        } else if(v.getId() == ViewIds.add_photo_instagram) {
            dialog.application.getEventBus().post(new SocialPhotoRequestEvent());
        }
        dialog.collapse();
    }
}
