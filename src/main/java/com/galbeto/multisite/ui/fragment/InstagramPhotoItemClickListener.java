/*
 * Forwards a grid tap to the Instagram fragment: the adapter item at the tapped position is cast
 * to Instagram media and toggled together with the tapped cell view.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.galbeto.sdk.model.instagram.InstagramMedia;

class InstagramPhotoItemClickListener implements AdapterView.OnItemClickListener {
    final InstagramPhotoUploadFragment fragment;

    InstagramPhotoItemClickListener(InstagramPhotoUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.toggleMediaSelection(view, (InstagramMedia) fragment.mediaAdapter.getItem(position));
    }
}
