package com.galbeto.multisite.ui.widget;

import android.view.View;

/**
 * Saves the mode chosen on the bar, or opens payment when it must be bought first.
 */
class SafeModeSaveClickListener implements View.OnClickListener {

    final SafeModeLayout layout;

    SafeModeSaveClickListener(SafeModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.commitMode();
    }
}
