package com.galbeto.multisite.payment.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;

/**
 * Result screen of a purchase: shows the message given; its finish button ends the payment.
 */
public class PaymentUsernameFragment extends Fragment {

    private static final String KEY_MESSAGE = "username";

    TrialEndListener trialEndListener;

    public static PaymentUsernameFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        PaymentUsernameFragment fragment = new PaymentUsernameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement TrialEndListener.
        trialEndListener = (TrialEndListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_inapp_payment_success_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(StringResourceIds.inapp_payment_success_title);
        TextView message = (TextView) view.findViewById(ViewIds.inapp_payment_fail_username);
        if (message != null) {
            message.setText(getArguments().getString(KEY_MESSAGE));
        }
        view.findViewById(ViewIds.inapp_success_finish).setOnClickListener(new TrialEndClickListener(this));
    }
}
