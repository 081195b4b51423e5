package com.galbeto.sdk.events;

/**
 * Posted when photos were uploaded.
 */
public class PhotosUploadedEvent {
}
