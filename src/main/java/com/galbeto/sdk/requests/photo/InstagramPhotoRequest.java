package com.galbeto.sdk.requests.photo;

/**
 * Asks for photos from Instagram.
 */
public class InstagramPhotoRequest {
}
