package com.galbeto.sdk.requests.photo;

/**
 * Asks for a photo from the gallery.
 */
public class GalleryPhotoRequest {
}
