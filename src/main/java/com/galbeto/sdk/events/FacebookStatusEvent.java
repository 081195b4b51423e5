package com.galbeto.sdk.events;

/**
 * A Facebook status to be posted.
 */
public class FacebookStatusEvent {
}
