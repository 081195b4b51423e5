package com.galbeto.multisite.manager;

import com.galbeto.sdk.model.FacebookAlbum;
import com.galbeto.sdk.model.FacebookPhoto;

import java.util.List;

/**
 * Adds each album's photos to the shared list and counts the album as done.
 */
class AlbumCollectCallback implements PhotosLoadListener {

    private final FacebookManagerMs manager;
    private final List<FacebookPhoto> photos;

    AlbumCollectCallback(FacebookManagerMs manager, List<FacebookPhoto> photos) {
        this.manager = manager;
        this.photos = photos;
    }

    @Override
    public void onPhotosLoaded(FacebookAlbum album, List<FacebookPhoto> loaded) {
        synchronized (photos) {
            photos.addAll(loaded);
        }
        if (manager.permissionLatch != null) {
            manager.permissionLatch.countDown();
        }
    }
}
