package com.lanteria.ui.a;

import android.content.Context;

import com.galbeto.multisite.payment.checkout.PaymentManager;
import com.galbeto.multisite.ui.adapter.rv.ProfileRecyclerAdapter;

import java.util.List;

import tn.network.core.models.data.profile.Profile;

public class PremiumProfileAdapter extends ProfileRecyclerAdapter {

    /**
     * Initialized only after the superclass constructor returns, so application must already be
     * set by ProfileRecyclerAdapter.
     */
    private PaymentManager paymentManager = (PaymentManager) application.getPaymentManager();

    public PremiumProfileAdapter(Context context, List<Profile> profiles) {
        super(context, profiles);
    }

    @Override
    public boolean isBannerEnabled() {
        return paymentManager.isBannerAllowed();
    }
}
