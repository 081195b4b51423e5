package com.galbeto.multisite.ui.widget;

import android.view.View;

/**
 * The photo button tells the draft's owner, which offers the photo sending.
 */
class SenderPhotosClickListener implements View.OnClickListener {

    final SenderSection senderSection;

    SenderPhotosClickListener(SenderSection senderSection) {
        this.senderSection = senderSection;
    }

    @Override
    public void onClick(View v) {
        if (senderSection.draft != null) {
            senderSection.draft.onSendPhotoClick();
        }
    }
}
