package com.galbeto.multisite.ui.widget;

/**
 * Follows the drag: highlights the mode under the thumb and shows its description.
 */
class SafeModeChangeListener implements OnSeekChangeListener {

    final SafeModeLayout layout;

    SafeModeChangeListener(SafeModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSeekChange(int progress) {
        layout.updateViews();
    }
}
