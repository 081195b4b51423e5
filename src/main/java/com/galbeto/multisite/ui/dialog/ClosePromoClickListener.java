/*
 * Click listener that dismisses its promo code dialog without submitting anything typed into the
 * field.
 */
package com.galbeto.multisite.ui.dialog;

import android.view.View;

class ClosePromoClickListener implements View.OnClickListener {
    final PromoCodeDialog dialog;

    ClosePromoClickListener(PromoCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
