package com.galbeto.sdk.events;

/**
 * Asks a view to reload its data.
 */
public class ReloadRequestEvent {
}
