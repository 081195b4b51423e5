package com.galbeto.multisite.ui.widget;

/**
 * Told while a SnappingSeekBar is dragged.
 */
public interface OnSeekChangeListener {

    void onSeekChange(int progress);
}
