package com.galbeto.sdk.events.photo;

/**
 * Asks to upload a photo from the camera.
 */
public class UploadFromCameraEvent {
}
