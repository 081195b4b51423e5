/*
 * Click listener that forwards a tap on the apply button to the promo dialog's code submission.
 */
package com.galbeto.multisite.ui.dialog;

import android.view.View;

class ApplyPromoClickListener implements View.OnClickListener {
    final PromoCodeDialog dialog;

    ApplyPromoClickListener(PromoCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.submitPromoCode();
    }
}
