package com.galbeto.sdk.requests.photo;

/**
 * Asks for photos from Facebook.
 */
public class FacebookPhotoRequest {
}
