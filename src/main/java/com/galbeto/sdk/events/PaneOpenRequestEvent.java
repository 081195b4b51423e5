package com.galbeto.sdk.events;

/**
 * Asks a sliding pane to open.
 */
public class PaneOpenRequestEvent {
}
