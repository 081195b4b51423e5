/*
 * Handles the add-photos button of the Facebook picker. With a non-empty selection it passes the
 * selected photos to the Facebook manager and pops the back stack; otherwise it only shows a short
 * toast asking the user to choose.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.galbeto.multisite.StringResourceIds;

class AddPhotosClickListener implements View.OnClickListener {
    final FacebookPhotoUploadFragment fragment;

    AddPhotosClickListener(FacebookPhotoUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!this.fragment.selectedPhotos.isEmpty()) {
            this.fragment.photoManager.onFacebookPhotos(this.fragment.selectedPhotos);
            this.fragment.getActivity().getSupportFragmentManager().popBackStack();
        } else {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getString(StringResourceIds.fb_choose_photos), Toast.LENGTH_SHORT).show();
        }
    }
}
