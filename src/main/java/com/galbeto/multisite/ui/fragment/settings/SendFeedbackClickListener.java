package com.galbeto.multisite.ui.fragment.settings;

import android.view.View;

/**
 * Sends the feedback form by e-mail.
 */
class SendFeedbackClickListener implements View.OnClickListener {
    final ContactUsFragment fragment;

    SendFeedbackClickListener(ContactUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.sendFeedback();
    }
}
