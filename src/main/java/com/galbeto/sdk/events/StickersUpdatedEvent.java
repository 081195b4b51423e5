package com.galbeto.sdk.events;

/**
 * Posted when the sticker set was updated.
 */
public class StickersUpdatedEvent {
}
