package com.galbeto.multisite.ui.dialog;

import android.os.Bundle;

/**
 * Message dialog about the e-mail given in the "email" argument.
 */
public class EmailDialog extends MessageDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessage(getArguments().getString("email"));
    }
}
