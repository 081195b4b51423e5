package com.galbeto.sdk.events;

/**
 * Posted when reporting a user failed.
 */
public class ReportErrorEvent {
}
