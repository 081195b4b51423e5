package com.galbeto.sdk.ui;

/**
 * Type returned by DatingApplication.getActivityUiManager().
 */
public interface ActivityUiManager {
}
