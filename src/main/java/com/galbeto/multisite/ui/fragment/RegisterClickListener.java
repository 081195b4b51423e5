package com.galbeto.multisite.ui.fragment;

import android.view.View;

/**
 * The register button validates the form and registers.
 */
class RegisterClickListener implements View.OnClickListener {

    final RegistrationFragment fragment;

    RegisterClickListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.attemptRegistration();
    }
}
