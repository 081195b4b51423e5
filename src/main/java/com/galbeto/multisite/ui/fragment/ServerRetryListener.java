package com.galbeto.multisite.ui.fragment;

import com.galbeto.multisite.ui.dialog.ActionListener;

/**
 * OK on the server error dialog tries the login flow again.
 */
class ServerRetryListener extends ActionListener {

    final AuthFragment fragment;

    ServerRetryListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {
        if (fragment.isAdded()) {
            fragment.startLoginFlow();
        }
    }
}
