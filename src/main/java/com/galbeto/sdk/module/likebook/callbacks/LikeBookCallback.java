package com.galbeto.sdk.module.likebook.callbacks;

/**
 * Callbacks for handling like book events.
 */
public interface LikeBookCallback {

    /**
     * Called when the data is changed.
     */
    void onDataChanged();

    /**
     * Called when the data is cleared.
     */
    void onDataCleared();

}
