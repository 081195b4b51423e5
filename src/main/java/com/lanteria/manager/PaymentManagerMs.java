/*
 * Decides, when the user leaves a purchase, whether to offer a discount instead. For an unpaid
 * user whose stored leave counter reads 2, it requests the discount from the server and shows the
 * option dialog. premiumFeatures lists the features this manager reports.
 */
package com.lanteria.manager;

import android.content.Context;

import com.galbeto.multisite.payment.checkout.PaymentManager;
import com.galbeto.multisite.ui.dialog.PaymentExitListener;

import java.util.Arrays;
import java.util.List;

import tn.multisite.api.data.Feature;

public class PaymentManagerMs extends PaymentManager {
    private final List<Feature> premiumFeatures = Arrays.asList(
            Feature.VIP_IN_SEARCH, Feature.FREE_TO_COMMUNICATE,
            Feature.INCOGNITO, Feature.LIKEBOOK_PRIORITY);

    public PaymentManagerMs(Context context) {
        super(context);
    }

    @Override
    public boolean canHandle(PaymentExitListener dialogOption) {
        // shouldOfferDiscount is evaluated first, so the counter advances even for paid users.
        boolean shouldOffer = shouldOfferDiscount() && !hasAvailableFeature();
        if (shouldOffer) {
            applyDiscount();
            app.getUiMediatorPrimary().showOptionDialog(dialogOption);
        }
        return shouldOffer;
    }

    @Override
    protected List<Feature> getFeatures() {
        return premiumFeatures;
    }

    private boolean hasAvailableFeature() {
        return app.getUserManager().getCurrentUser().isPaid();
    }

    private void applyDiscount() {
        // Relies on DatingApplicationMS returning CupidLikesManager from getNetworkManager().
        CupidLikesManager accountManager = (CupidLikesManager) this.app.getNetworkManager();
        accountManager.requestDiscount();
    }

    private boolean shouldOfferDiscount() {
        int leftPurchaseNo = app.getVManager().getLeavePurchaseCounter();
        // The counter grows to 3 and then stops. If successive calls see 0, 1 and 2, only the call
        // seeing 2 offers; 3 never offers again.
        if (leftPurchaseNo <= 2) {
            app.getVManager().setLeavePurchaseCounter(leftPurchaseNo + 1);
        }
        return leftPurchaseNo == 2;
    }
}
