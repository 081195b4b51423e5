package com.galbeto.multisite.ui.widget;

/**
 * Told when a SnappingSeekBar settled on a step after a drag.
 */
public interface OnSnapListener {

    void onSnap(int snappedProgress);
}
