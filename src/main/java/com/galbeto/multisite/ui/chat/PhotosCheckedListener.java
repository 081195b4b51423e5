package com.galbeto.multisite.ui.chat;

import android.widget.CompoundButton;

import com.galbeto.sdk.database.MessengerRestrictionsTable;

/**
 * "Always show photos": stores the choice for the chat partner and shows or covers the photos
 * not yet opened.
 */
class PhotosCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ActiveChatPhotosFragment photos;
    final MessengerRestrictionsTable restrictions;

    PhotosCheckedListener(ActiveChatPhotosFragment photos, MessengerRestrictionsTable restrictions) {
        this.photos = photos;
        this.restrictions = restrictions;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        restrictions.setOpenAllPhotos(photos.partnerId, isChecked);
        photos.loaded = isChecked;
        photos.photosAdapter.notifyDataSetChanged();
    }
}
