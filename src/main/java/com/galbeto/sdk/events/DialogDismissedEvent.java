package com.galbeto.sdk.events;

/**
 * Posted when a dialog was dismissed.
 */
public class DialogDismissedEvent {
}
