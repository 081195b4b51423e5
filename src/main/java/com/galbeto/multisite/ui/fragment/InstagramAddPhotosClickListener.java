/*
 * Handles the add-photos button of the Instagram picker. A non-empty selection is passed to the
 * Instagram manager for import and the back stack is popped; an empty one only shows a short toast
 * asking the user to choose photos.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.galbeto.multisite.StringResourceIds;

class InstagramAddPhotosClickListener implements View.OnClickListener {
    final InstagramPhotoUploadFragment fragment;

    InstagramAddPhotosClickListener(InstagramPhotoUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!this.fragment.selectedMedia.isEmpty()) {
            this.fragment.photoManager.importPhotos(this.fragment.selectedMedia);
            this.fragment.getActivity().getSupportFragmentManager().popBackStack();
        } else {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getString(StringResourceIds.fb_choose_photos), Toast.LENGTH_SHORT).show();
        }
    }
}
