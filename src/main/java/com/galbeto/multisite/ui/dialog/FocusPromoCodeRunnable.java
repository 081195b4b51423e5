/*
 * Runnable that focuses the promo code field, then asks the fragment mediator to show the keyboard
 * for it.
 */
package com.galbeto.multisite.ui.dialog;

class FocusPromoCodeRunnable implements Runnable {
    final PromoCodeDialog dialog;

    FocusPromoCodeRunnable(PromoCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.promoCodeEdit.requestFocus();
        dialog.app.getFragmentMediator().showKeyboard(dialog.promoCodeEdit);
    }
}
