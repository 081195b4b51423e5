/*
 * Opens the photo viewer for a tapped strip item. If the position is within the profile's photo
 * list, the profile and that photo's id go to the fragment mediator; taps past the end do nothing.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

import tn.network.core.models.data.Photo;

class UserProfilePhotoItemClickListener implements AdapterView.OnItemClickListener {
    final UserProfileFragment fragment;

    UserProfilePhotoItemClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < fragment.profile.getPhotos().size()) {
            Photo p = fragment.profile.getPhotos().get(position);
            fragment.getApp().getFragmentMediator().showPhotos(fragment.profile, p.getPhotoId());
        }
    }
}
