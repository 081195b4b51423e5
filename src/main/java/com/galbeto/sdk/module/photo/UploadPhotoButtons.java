package com.galbeto.sdk.module.photo;

import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * The buttons to upload a photo, shown over the view they were opened from.
 */
public interface UploadPhotoButtons {

    void showFrom(FragmentManager fragmentManager, View anchorView);

    boolean isShowing();

    /**
     * Closes the buttons, expanding them into the chosen option or collapsing them back.
     */
    void close(boolean expand);
}
