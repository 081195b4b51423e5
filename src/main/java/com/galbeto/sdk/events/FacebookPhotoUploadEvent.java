package com.galbeto.sdk.events;

/**
 * Asks the main screen to open the Facebook photo upload.
 */
public class FacebookPhotoUploadEvent {
}
