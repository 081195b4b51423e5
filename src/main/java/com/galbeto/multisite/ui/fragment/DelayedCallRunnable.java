/*
 * Runnable that, when run, makes the given auth fragment show its login screen.
 */
package com.galbeto.multisite.ui.fragment;

class DelayedCallRunnable implements Runnable {
    final AuthFragment fragment;

    DelayedCallRunnable(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.showLoginScreen();
    }
}
