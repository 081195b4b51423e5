package com.galbeto.sdk.ui.fragments;

class DeferredLoadRunnable implements Runnable {
    final LoginAwareFragment fragment;

    DeferredLoadRunnable(LoginAwareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs on the UI thread once the profile that was missing has arrived.
        fragment.onDeferredLoad();
    }
}
