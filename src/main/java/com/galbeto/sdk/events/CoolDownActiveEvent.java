package com.galbeto.sdk.events;

/**
 * Posted when flirtcast sending is in its cool-down period.
 */
public class CoolDownActiveEvent {
}
