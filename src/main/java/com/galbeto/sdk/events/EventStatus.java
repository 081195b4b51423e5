package com.galbeto.sdk.events;

/**
 * Outcome carried by a {@link StatusEvent}.
 */
public enum EventStatus {
    SUCCESS,
    CANCEL,
    ERROR
}
