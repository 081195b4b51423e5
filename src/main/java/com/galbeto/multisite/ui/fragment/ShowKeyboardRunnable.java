/*
 * Shows the soft keyboard for the registration email field, reaching the fragment through the
 * EmailFocusListener it was built with.
 */
package com.galbeto.multisite.ui.fragment;

class ShowKeyboardRunnable implements Runnable {
    final EmailFocusListener focusListener;

    ShowKeyboardRunnable(EmailFocusListener listener) {
        this.focusListener = listener;
    }

    @Override
    public void run() {
        this.focusListener.fragment.getNavigator().showKeyboard(this.focusListener.fragment.emailInput);
    }
}
