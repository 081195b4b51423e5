/*
 * Shows paid features as a vertical RecyclerView with one selectable item and a continue button,
 * reusing the membership list and setup flow of InAppPaymentProcessFragment. setupViews finds the
 * list and button, adds spacing, builds the adapter from the argument Bundle, and attaches
 * FeaturesContinueListener. That listener reads featuresAdapter only when tapped.
 */
package com.galbeto.multisite.payment.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.ui.DimensionUtils;
import com.galbeto.sdk.model.payment.PaymentZone;

import tn.multisite.api.data.PackageType;

public class FeaturesPaymentFragment extends InAppPaymentProcessFragment {

    protected RecyclerView featuresList;
    protected Button continueButton;

    FeaturesAdapter featuresAdapter;
    /**
     * Argument key for an explicit row index; when present it wins over the zone and type keys in
     * setupAdapter.
     */
    final String selectedIndexKey = "selected_index";

    public static FeaturesPaymentFragment newInstance(Bundle arguments) {
        FeaturesPaymentFragment fragment = new FeaturesPaymentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public FeaturesPaymentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_inapp_payment_process_features_fragment, container, false);
    }

    @Override
    protected void setupViews(View view) {

        getActivity().setTitle(StringResourceIds.inapp_payment_process_title);

        featuresList = (RecyclerView) view.findViewById(ViewIds.list_features);
        continueButton = (Button) view.findViewById(ViewIds.btn_continue);

        featuresList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The decoration receives 0 dp and 10 dp, converted to pixels for the current screen
        // density.
        final int spacing1 = DimensionUtils.dpToPx(0f, view.getContext());
        final int spacing2 = DimensionUtils.dpToPx(10f, view.getContext());
        featuresList.addItemDecoration(new FeaturesItemDecoration(this, spacing1, spacing2));

        setupAdapter();

        continueButton.setOnClickListener(continueClickListener);
    }

    /**
     * Picks the initial selection in priority order: a saved index, then VIP connect when opened
     * from the side menu, otherwise the "type" argument. For example, arguments holding
     * selected_index = 2 and a PaymentZone of SIDE_MENU still select row 2. memberships is the
     * list inherited from the base fragment.
     */
    private void setupAdapter() {
        Bundle args = getArguments();
        if (args.containsKey(selectedIndexKey)) {
            int selIndex = args.getInt(selectedIndexKey);
            featuresAdapter = new FeaturesAdapter(this, memberships, selIndex);
        } else if (args.containsKey(PaymentZone.class.getName()) && args.getSerializable(PaymentZone.class.getName()) == PaymentZone.SIDE_MENU) {
            featuresAdapter = new FeaturesAdapter(this, memberships, PackageType.FEATURE_VIP_CONNECT);
        } else {
            // getArguments must be non-null here; if "type" is missing, the adapter is given a
            // null package type.
            PackageType type = (PackageType) args.getSerializable("type");
            featuresAdapter = new FeaturesAdapter(this, memberships, type);
        }
        featuresList.setAdapter(featuresAdapter);
    }

    /**
     * Created when the field is initialised. It reads featuresAdapter only on click, which happens after
     * setupAdapter has set it.
     */
    private View.OnClickListener continueClickListener = new FeaturesContinueListener(this);
}
