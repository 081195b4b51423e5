package com.galbeto.sdk.ui.widget;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final UserGridItem item;

    PhotoClickListener(UserGridItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.onItemClicked();
    }
}
