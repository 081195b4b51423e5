package com.galbeto.sdk.events.actions;

/**
 * Posted when the upgrade button of the like-or-not screen was clicked.
 */
public class UpgradeEvent {
}
