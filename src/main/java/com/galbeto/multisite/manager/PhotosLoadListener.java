package com.galbeto.multisite.manager;

import com.galbeto.sdk.model.FacebookAlbum;
import com.galbeto.sdk.model.FacebookPhoto;

import java.util.List;

/**
 * Receives the photos of one Facebook album (an empty list when they could not be read).
 */
interface PhotosLoadListener {

    void onPhotosLoaded(FacebookAlbum album, List<FacebookPhoto> photos);
}
