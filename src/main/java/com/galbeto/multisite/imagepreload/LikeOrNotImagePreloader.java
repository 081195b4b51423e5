/*
 * Warms the image cache for a like-or-not card stack before the user reaches each card.
 * preloadBatch fires at multiples of the batch size and, for each user in range, requests the
 * first photo of the converted profile plus up to maxPhotosPerUser photos of the user itself.
 * onPhotoChanged adds the next few photos of one user as that user's gallery is paged. Requests
 * that the base preloader accepts are recorded by user index in loadedUrls, and clear drops both
 * the base state and that record. Every request is resized to a square of half the screen size.
 */
package com.galbeto.multisite.imagepreload;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.util.Logger;
import com.galbeto.sdk.util.images.BaseImagePreloader;
import com.google.gson.internal.LinkedTreeMap;
import com.squareup.picasso.RequestCreator;

import java.util.List;
import java.util.Map;

import tn.network.core.models.data.LikeOrNotUser;
import tn.network.core.models.data.Photo;

public class LikeOrNotImagePreloader extends BaseImagePreloader {

    private List<LikeOrNotUser> users;
    private static final String logTag = LikeOrNotImagePreloader.class.getSimpleName();
    /**
     * Only start indices divisible by this value trigger preloadBatch.
     */
    private int preloadBatchSize = 3;
    private int maxPhotosPerUser = 2;
    /**
     * Number of photos past the current one that onPhotoChanged asks for.
     */
    private int preloadCount = 3;
    private Map<Integer, String> loadedUrls = new LinkedTreeMap<>();

    public LikeOrNotImagePreloader(DatingApplication application, List<LikeOrNotUser> users) {
        super(application);
        this.users = users;
        this.application = application;
    }

    /**
     * Example: startIndex 3 covers users 3, 4, 5 and 6, because the loop bound is startIndex +
     * preloadBatchSize + 1, while startIndex 4 does nothing. Indices past the end of the list are
     * ignored by the two helpers.
     */
    public void preloadBatch(int startIndex) {
        if (users.isEmpty() || startIndex % preloadBatchSize != 0) {
            return;
        }
        for (int i = startIndex; i < startIndex + preloadBatchSize + 1; i++) {
            preloadUserPhoto(i);
            preloadUserPhotos(i);
        }
    }

    protected String getPhotoUrl(Photo photo) {
        return photo.getFullSizeUrl();
    }

    @Override
    protected void configureRequest(RequestCreator requestCreator) {
        int size = application.getEmojiImageLoader().getHalfScreenSize();
        requestCreator.resize(size, size)
                .centerCrop()
                .onlyScaleDown();
    }

    private void preloadUserPhoto(int currentUserIndex) {
        Logger.debug(getLogTag(), "loadNextUsers() currentUserIndex=" + currentUserIndex);
        if (currentUserIndex < users.size()) {
            LikeOrNotUser user = users.get(currentUserIndex);
            // The first photo comes from the profile built by the user manager, while
            // preloadUserPhotos reads the user's own photo list.
            List<Photo> photos = application.getUserManager().toProfile(user).getPhotos();

            if (photos != null && !photos.isEmpty()) {
                String url = getPhotoUrl(photos.get(0));
                // Calls preload directly, so this request is not recorded in loadedUrls.
                preload(url);
            }
        }
    }

    private void preloadUserPhotos(int currentUserIndex) {
        Logger.debug(getLogTag(), "preloadFirstUserPhotos");
        if (currentUserIndex < users.size()) {
            LikeOrNotUser user = users.get(currentUserIndex);
            List<Photo> photos = user.getPhotos();
            for (int i = 0; i < photos.size() && i < maxPhotosPerUser; i++) {
                Photo photo = photos.get(i);
                String url = getPhotoUrl(photo);
                cacheUrl(currentUserIndex, url);
            }
        }
    }

    /**
     * Preloads the photos that follow the current photo of the given user.
     */
    public void onPhotoChanged(int currentUserIndex, int currentPhotoIndex) {
        if (currentUserIndex < users.size()) {
            LikeOrNotUser user = users.get(currentUserIndex);
            // Example with preloadCount 3 and five photos: currentPhotoIndex 1 gives subList(2,
            // 4), which is photos 2 and 3. On the last photo (index 4), start clamps to 4 and max
            // to 5, so the window holds only the current photo.
            int max = preloadCount + currentPhotoIndex;
            int start = currentPhotoIndex + 1;
            start = Math.min(start, user.getPhotos().size() - 1);
            max = Math.min(max, user.getPhotos().size());

            List<Photo> preloadPhotos = user.getPhotos().subList(start, max);
            for (Photo photo : preloadPhotos) {
                String url = getPhotoUrl(photo);
                cacheUrl(currentUserIndex, url);
            }

            Logger.debug(getLogTag(), "onPhotoChanged userIndex=" + currentUserIndex + " currentPhotoIndex=" + currentPhotoIndex
                    + " preloadCount=" + preloadPhotos.size());
        }
    }

    /**
     * Keyed by user index, so a later url for the same user replaces the earlier entry in
     * loadedUrls.
     */
    private void cacheUrl(int index, String url) {
        if (super.preload(url)) {
            loadedUrls.put(index, url);
            Logger.debug(logTag, "loadUrl index=" + index + " url=" + url);
        }
    }

    @Override
    public void clear() {
        super.clear();
        loadedUrls.clear();
    }
}
