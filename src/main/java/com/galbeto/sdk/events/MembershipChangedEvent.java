package com.galbeto.sdk.events;

/**
 * Posted when the membership state of the user changed.
 */
public class MembershipChangedEvent {
}
