package com.galbeto.sdk.events;

/**
 * Asks the main screen to start a Facebook upload.
 */
public class FacebookUploadEvent {
}
