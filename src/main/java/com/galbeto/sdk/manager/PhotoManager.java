package com.galbeto.sdk.manager;

import android.content.Intent;

import tn.network.core.models.data.Photo;

/**
 * Manages the photos of the own profile: removing one, choosing the main one, and the upload
 * state.
 */
public interface PhotoManager {

    void removePhoto(Photo photo);

    void setMainPhoto(Photo photo);

    void setUploading(boolean uploading);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
