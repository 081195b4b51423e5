package com.galbeto.multisite.ui.adapter;

import android.view.View;

/**
 * A tap on the clear first photo of a locked profile opens the profile's photos at that photo.
 */
class PhotoItemClickListener implements View.OnClickListener {

    final HorizontalPhotoAdapterWithBlur adapter;

    PhotoItemClickListener(HorizontalPhotoAdapterWithBlur adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.app.getFragmentMediator().showPhotos(adapter.profile, adapter.getPhoto(0).getPhotoId());
    }
}
