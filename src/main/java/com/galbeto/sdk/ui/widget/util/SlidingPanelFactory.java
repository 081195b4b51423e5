package com.galbeto.sdk.ui.widget.util;

import android.view.View;

public final class SlidingPanelFactory {

    private SlidingPanelFactory() {
    }

    /**
     * Makes the view a panel sliding in from the given edge; a closed panel starts hidden.
     */
    public static SlidingPanel create(PanelPosition position, View view, boolean closed) {
        return new SlidingPanel(position, view, closed);
    }
}
