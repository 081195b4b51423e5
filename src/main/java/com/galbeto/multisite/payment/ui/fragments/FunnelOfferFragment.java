package com.galbeto.multisite.payment.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.LayoutResources;

/**
 * Funnel offer: the membership list in its own layout.
 */
public class FunnelOfferFragment extends InAppPaymentProcessFragment {

    public static FunnelOfferFragment newInstance(Bundle data) {
        FunnelOfferFragment fragment = new FunnelOfferFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_inapp_payment_process_funnel_offer, container, false);
    }
}
