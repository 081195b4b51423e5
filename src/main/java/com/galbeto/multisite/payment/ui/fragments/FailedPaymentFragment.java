/*
 * Shows the failed-payment screen. It sets the activity title, shows the username passed to
 * newInstance, and wires three buttons (try again, call support, finish) to listener objects that
 * receive this fragment. The support number comes from the own profile's payment hotline and falls
 * back to a string resource when that is empty.
 */
package com.galbeto.multisite.payment.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;

public class FailedPaymentFragment extends Fragment {

    private String username;
    private View tryAgainButton;
    private View callButton;
    private TextView usernameText;
    private View finishButton;

    private String hotlinePhone;
    /**
     * Assigned in onAttach by casting the host activity, so any activity hosting this fragment
     * must implement FailedPaymentListener or attaching throws ClassCastException.
     */
    FailedPaymentListener listener;

    public static FailedPaymentFragment newInstance(String username) {
        Bundle args = new Bundle();
        args.putString("username", username);
        FailedPaymentFragment fragment = new FailedPaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (FailedPaymentListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance; otherwise
        // getArguments returns null and this line throws.
        username = getArguments().getString("username");
        // Casts the application to DatingApplicationMS and reads the hotline once, so a change to
        // it after onCreate is not shown.
        hotlinePhone = ((DatingApplicationMS) getActivity().getApplication()).getUserManager().getOwnProfile().getPaymentHotlinePhone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_inapp_payment_fail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(StringResourceIds.inapp_payment_fail_title);

        tryAgainButton = view.findViewById(ViewIds.inapp_fail_try_again);
        tryAgainButton.setOnClickListener(new TryAgainClickListener(this));

        // A null or empty hotline (TextUtils.isEmpty covers both) selects the bundled support
        // number.
        String receivedPhone;
        if (TextUtils.isEmpty(hotlinePhone)) {
            receivedPhone = getString(StringResourceIds.inapp_payment_fail_support_number);
        } else {
            receivedPhone = hotlinePhone;
        }

        callButton = view.findViewById(ViewIds.inapp_fail_call);
        // The number is shown as text only when the view is a Button; the click listener receives
        // it either way.
        if (callButton instanceof Button) {
            Button call = (Button) callButton;
            call.setText(receivedPhone);
        }
        callButton.setOnClickListener(new CallClickListener(this, receivedPhone));

        finishButton = view.findViewById(ViewIds.inapp_fail_finish);
        finishButton.setOnClickListener(new FinishClickListener(this));


        usernameText = (TextView) view.findViewById(ViewIds.inapp_payment_fail_username);
        usernameText.setText(username);
    }

    /**
     * Re-applies the title when the fragment is shown again after being hidden, since another
     * screen may have set its own title meanwhile.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().setTitle(StringResourceIds.inapp_payment_fail_title);
        }
    }
}
