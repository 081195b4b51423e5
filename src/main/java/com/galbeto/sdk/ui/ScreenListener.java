package com.galbeto.sdk.ui;

import android.view.View;

/**
 * Listener that a host registers with ScreenPresenter.addListener to hear about screen changes.
 * The presenter calls it when it swaps the content, when a navigation item is picked and when the
 * toolbar should be shown or hidden.
 */
public interface ScreenListener {

    void onContentChanged(View contentView);

    void onNavigationClick(View view);

    void onToolbarVisibilityChanged(boolean visible);
}
