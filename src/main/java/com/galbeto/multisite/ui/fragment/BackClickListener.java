package com.galbeto.multisite.ui.fragment;

import android.view.View;

/**
 * The registration form's back button.
 */
class BackClickListener implements View.OnClickListener {

    final RegistrationFragment fragment;

    BackClickListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
