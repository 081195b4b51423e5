/*
 * Callback the promo code dialog invokes once the server accepts a code.
 */
package com.galbeto.multisite.ui.dialog;

public interface PromoCodeListener {

    void onPromoApplied();

}
