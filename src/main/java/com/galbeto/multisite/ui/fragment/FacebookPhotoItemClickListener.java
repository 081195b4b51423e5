/*
 * Turns a tap on a grid cell into a selection toggle: the adapter item at the tapped position is
 * cast to a Facebook photo and passed to the fragment with the cell view.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.galbeto.sdk.model.FacebookPhoto;

class FacebookPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final FacebookPhotoUploadFragment fragment;

    FacebookPhotoItemClickListener(FacebookPhotoUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.togglePhotoSelection(view, (FacebookPhoto) fragment.photoAdapter.getItem(position));
    }
}
