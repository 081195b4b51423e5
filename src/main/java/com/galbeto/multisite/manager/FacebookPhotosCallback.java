/*
 * Receives loaded Facebook photos, keeps at most the first 20 (for example, 35 photos become 20),
 * uploads them and marks the user as having photos; an empty list does nothing.
 */
package com.galbeto.multisite.manager;

import com.galbeto.sdk.model.FacebookPhoto;

import java.util.List;

class FacebookPhotosCallback implements FacebookPhotosListener {

    final FacebookAlbumLoader loader;

    FacebookPhotosCallback(FacebookAlbumLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onPhotosLoaded(List<FacebookPhoto> photos) {
        if (photos.size() > 20) {
            // subList gives a view of the first 20 items and does not copy them.
            photos = photos.subList(0, 20);
        }
        if (!photos.isEmpty()) {
            loader.manager.uploadPhotos(photos);
            loader.manager.app.getVManager().setHasPhotos(true);
        }
    }
}
