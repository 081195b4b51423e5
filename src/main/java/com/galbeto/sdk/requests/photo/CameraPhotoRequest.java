package com.galbeto.sdk.requests.photo;

/**
 * Asks for a photo from the camera.
 */
public class CameraPhotoRequest {
}
