package com.galbeto.sdk.ui.widget.emojismile;

/**
 * Told when back is pressed while the emoji input has the keyboard.
 */
public interface BackPressListener {

    void onBackPressed();
}
