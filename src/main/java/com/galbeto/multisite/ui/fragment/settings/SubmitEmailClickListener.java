package com.galbeto.multisite.ui.fragment.settings;

import android.view.View;

/**
 * Submits the entered e-mail; normalization happens in submitEmail.
 */
class SubmitEmailClickListener implements View.OnClickListener {
    final ChangeEmailFragment fragment;

    SubmitEmailClickListener(ChangeEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.submitEmail(fragment.getEnteredEmail());
    }
}
