package com.galbeto.sdk.events;

/**
 * Asks the current screen to retry after a lost connection.
 */
public class ConnectionRetryEvent {
}
