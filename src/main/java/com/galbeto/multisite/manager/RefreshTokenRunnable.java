package com.galbeto.multisite.manager;

import tn.phoenix.api.actions.RefreshTokenAction;

/**
 * Renews the session once install tracking is done; the answer arrives in
 * onServerAction(RefreshTokenAction).
 */
class RefreshTokenRunnable implements Runnable {

    final MultisiteNetworkManager manager;

    RefreshTokenRunnable(MultisiteNetworkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.executeAction(new RefreshTokenAction());
    }
}
