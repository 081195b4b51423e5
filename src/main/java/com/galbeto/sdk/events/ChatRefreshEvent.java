package com.galbeto.sdk.events;

/**
 * Posted when chats, counters or the own profile were refreshed.
 */
public class ChatRefreshEvent {
}
