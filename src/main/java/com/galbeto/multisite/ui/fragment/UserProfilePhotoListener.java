/*
 * Keeps the profile counter in step with the photo strip: the clicked zero-based position plus one
 * becomes the shown photo number.
 */
package com.galbeto.multisite.ui.fragment;

import com.galbeto.sdk.ui.widget.hphotolist.OnPhotoClickListener;

class UserProfilePhotoListener implements OnPhotoClickListener {
    final UserProfileFragment fragment;

    UserProfilePhotoListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoClick(int position) {
        fragment.updatePhotoCounter(position + 1);
    }
}
