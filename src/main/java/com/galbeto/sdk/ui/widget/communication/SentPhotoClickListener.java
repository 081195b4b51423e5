package com.galbeto.sdk.ui.widget.communication;

import android.view.View;

import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.model.ImageMailMessage;

/**
 * Click handler shared by the buttons of a photo message.
 */
class SentPhotoClickListener implements View.OnClickListener {
    final SentPhotoView view;

    SentPhotoClickListener(SentPhotoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.sent_photo) {
            view.showAllPhotos();
        } else if (id == ViewIds.up_to_view_button) {
            view.viewSentPhotos();
        } else if (id == ViewIds.always_show_photos_checkbox) {
            view.openAlways();
        } else if (id == ViewIds.tap_to_open_button) {
            view.photoActions.onPhotoViewed((ImageMailMessage) view.currentMessage.getMessage());
        }
    }
}
