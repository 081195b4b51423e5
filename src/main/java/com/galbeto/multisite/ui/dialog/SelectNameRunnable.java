/*
 * Selects the prefilled name and focuses the field, then asks the fragment mediator to show the
 * keyboard, so typing replaces the old login.
 */
package com.galbeto.multisite.ui.dialog;

class SelectNameRunnable implements Runnable {

    final ScreenNameDialog dialog;

    SelectNameRunnable(ScreenNameDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override public void run()
    {
        dialog.nameField.selectAll();
        dialog.nameField.requestFocus();
        dialog.app.getFragmentMediator().showKeyboard(dialog.nameField);
    }
}
