package com.galbeto.sdk.ui.widget.hphotolist;

import android.view.View;

class PhotoTapListener implements View.OnClickListener {
    final HorizontalPhotoList list;
    final int position;

    PhotoTapListener(HorizontalPhotoList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        list.onPhotoTapped(v, position);
    }
}
