package com.galbeto.sdk.ui;

/**
 * Type returned by DatingApplication.getFilterUiManager().
 */
public interface FilterUiManager {
}
