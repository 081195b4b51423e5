/*
 * Whenever the profile toolbar is clicked, asks the fragment's screen navigator, cast to
 * DialogManager, to show the screen-name dialog.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

import com.galbeto.multisite.ui.DialogManager;

class OwnProfileToolbarListener implements View.OnClickListener {

    final OwnProfileFragment fragment;

    OwnProfileToolbarListener(OwnProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((DialogManager) fragment.getScreenNavigator()).showScreennameDialog();
    }

}
