package com.galbeto.multisite.payment.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.LayoutResources;

/**
 * Exclusive membership offer: the membership list in its own layout.
 */
public class ExclusiveMembershipFragment extends InAppPaymentProcessFragment {

    public static ExclusiveMembershipFragment newInstance(Bundle data) {
        ExclusiveMembershipFragment fragment = new ExclusiveMembershipFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_inapp_payment_process_exclusive_fragment, container, false);
    }
}
