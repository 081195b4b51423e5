package com.galbeto.multisite.ui.chat;

import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;

/**
 * Refreshes the options menu when the list pane opens or closes.
 */
class PanelSlideHandler implements SlidingPaneLayout.PanelSlideListener {
    private final CommunicationsFragment fragment;

    PanelSlideHandler(CommunicationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelOpened(View panel) {
        fragment.invalidateOptionsMenu();
    }

    @Override
    public void onPanelClosed(View panel) {
        fragment.invalidateOptionsMenu();
    }
}
