/*
 * Opens the tapped photo of the current profile by its photo id through the fragment mediator.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Profile;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	final OwnProfileFragment fragment;

	PhotoItemClickListener(OwnProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
		Profile profile = fragment.getApp().getUserManager().getCurrentProfile();
		// Positions at or past the photo count are ignored; with 3 photos, a tap at position 3
		// does nothing.
		if (position < profile.getPhotos().size()) {
			Photo photo = profile.getPhotos().get(position);
			fragment.getApp().getFragmentMediator().openPhoto(photo.getPhotoId());
		}
	}

}
