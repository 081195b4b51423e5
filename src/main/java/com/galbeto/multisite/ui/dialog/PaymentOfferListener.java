package com.galbeto.multisite.ui.dialog;

/**
 * A payment screen that can show its packages again, either the regular ones or the discount ones.
 */
public interface PaymentOfferListener {

    void onPackageSelected();

    void onDiscountPackageSelected();
}
