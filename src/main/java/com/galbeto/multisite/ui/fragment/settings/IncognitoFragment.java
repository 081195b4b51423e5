/*
 * Shows a switch and a description for incognito mode, both driven by the current profile's
 * IncognitoModeSettings. IncognitoCheckedListener calls setIncognito, which asks the network
 * manager to update the mode. The UpdateIncognitoModeAction result either writes the new status
 * into the profile and refreshes, or, for the redirect_to_pp error code, starts a feature
 * purchase. The settings field is shared with the listener and read again from the profile each
 * time it is used.
 */
package com.galbeto.multisite.ui.fragment.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.payment.checkout.PaymentManager;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.ui.fragments.BaseFragment;

import tn.multisite.api.actions.UpdateIncognitoModeAction;
import tn.multisite.api.data.Feature;
import tn.multisite.api.data.IncognitoModeSettings;
import tn.multisite.api.data.ProfileMs;

public class IncognitoFragment extends BaseFragment {
    private SwitchCompat switchView;

    private TextView descriptionView;
    IncognitoModeSettings settings;


    @Override
    public void onStart() {
        super.onStart();
        ((MultisiteNetworkManager) getApp().getNetworkManager()).registerServerAction(this, UpdateIncognitoModeAction.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up profile changes made while the screen was not in
        // front.
        refreshView();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MultisiteNetworkManager) getApp().getNetworkManager()).unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_incognito, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switchView = (SwitchCompat) getView().findViewById(ViewIds.switch_incognito);
        descriptionView = (TextView) view.findViewById(ViewIds.txt_incognito_desc);
        // The listener is attached before refreshView sets the switch in onResume. That call
        // matches the profile, so the listener sends nothing.
        switchView.setOnCheckedChangeListener(checkListener);
        descriptionView.setText(getDescription());
    }

    protected String getDescription() {
        return isIncognitoEnabled() ? getString(StringResourceIds.incognito_explanation_full) :
                getString(StringResourceIds.incognito_explanation);
    }

    CompoundButton.OnCheckedChangeListener checkListener = new IncognitoCheckedListener(this);

    final void setIncognito(boolean on) {
        ((MultisiteNetworkManager) getApp().getNetworkManager()).updateIncognitoMode(on);
    }

    private boolean isIncognitoEnabled() {
        if (getApp().getUserManager().getCurrentProfile() != null) {
            settings = ((ProfileMs) getApp().getUserManager().getCurrentProfile()).getIncognitoMode();
        }
        // A null profile keeps whatever settings were last read, and with none read yet the mode
        // counts as off.
        return settings != null ? settings.isEnabled() : false;
    }

    private void refreshView() {
        switchView.setChecked(isIncognitoEnabled());
        descriptionView.setText(getDescription());
    }

    public void onMsServerAction(UpdateIncognitoModeAction action) {
        if (action.isSuccess() && action.getResponse().getData() != null) {
            ((ProfileMs) getApp().getUserManager().getCurrentProfile()).getIncognitoMode().setStatus(action.getResponse().getData().isEnabled());
            refreshView();
        } else if (!action.isSuccess() && "redirect_to_pp".equals(action.getResponse().getError().getCode())) {
            ((PaymentManager) getApp().getPaymentManager()).buyFeature(Feature.INCOGNITO, PaymentZone.INCOGNITO_SETTINGS);
        }
        // a refused update puts the switch back to the profile's setting
        if (!action.isSuccess()) {
            // This also runs after buyFeature, so the switch shows the unchanged profile setting
            // while the purchase proceeds.
            refreshView();
        }
    }
}
