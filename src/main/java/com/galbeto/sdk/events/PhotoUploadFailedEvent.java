package com.galbeto.sdk.events;

/**
 * Posted when a photo upload failed.
 */
public class PhotoUploadFailedEvent {
}
