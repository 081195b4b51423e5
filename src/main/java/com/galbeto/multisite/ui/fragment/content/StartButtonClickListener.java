/*
 * Handles a click on the start screen's register button by asking the parent AuthFragment to show
 * its login fragment.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.view.View;

import com.galbeto.multisite.ui.fragment.AuthFragment;

class StartButtonClickListener implements View.OnClickListener {
    final StartFragment startFragment;
    final AuthFragment parentFragment;

    StartButtonClickListener(StartFragment startFragment, AuthFragment parentFragment) {
        this.startFragment = startFragment;
        this.parentFragment = parentFragment;
    }

    @Override
    public void onClick(View v) {
        parentFragment.showLoginFragment();
    }
}
