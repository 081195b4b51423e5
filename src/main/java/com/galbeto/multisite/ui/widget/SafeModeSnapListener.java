package com.galbeto.multisite.ui.widget;

import com.galbeto.sdk.events.BusEventChangeSafeModeAction;

/**
 * The bar settled on a mode: the views follow it. The compact layout has no save button, so there
 * the mode is taken at once and the search is told.
 */
class SafeModeSnapListener implements OnSnapListener {

    final SafeModeLayout layout;

    SafeModeSnapListener(SafeModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSnap(int snappedProgress) {
        layout.updateViews();
        if (layout.isCompact() && !layout.commitMode()) {
            layout.app.getEventBus().post(new BusEventChangeSafeModeAction());
        }
    }
}
