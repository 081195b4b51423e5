package com.galbeto.sdk.events.photo;

/**
 * Asks for a photo from the camera.
 */
public class CameraPhotoRequestEvent {
}
