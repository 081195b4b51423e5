package com.galbeto.sdk.events;

/**
 * Asks an open chat to refresh its message adapter.
 */
public class AdapterRefreshEvent {
}
