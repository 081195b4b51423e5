package com.galbeto.multisite.ui.fragment;

import com.galbeto.multisite.ui.dialog.ActionListener;

/**
 * OK on the no-network dialog tries the login flow again.
 */
class ConnectionRetryListener extends ActionListener {

    final AuthFragment fragment;

    ConnectionRetryListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {
        if (fragment.isAdded()) {
            fragment.startLoginFlow();
        }
    }
}
