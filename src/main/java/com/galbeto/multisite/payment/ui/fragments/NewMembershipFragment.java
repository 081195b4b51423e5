/*
 * Variant of MembershipFragment for the new design that adds radio buttons to pick between credit
 * (WAP) and Google (GW) payment. It supplies its own screen and row layouts, feature list and
 * zone-to-feature mapping. It keeps the radios, bold labels and enabled state of each option in
 * step with the selected payment type. When a credit-card-only membership is chosen, the Google
 * option is disabled and the selection moves to credit.
 */
package com.galbeto.multisite.payment.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.payment.model.PaymentFeatureType;
import com.galbeto.sdk.model.payment.PaymentZone;

import tn.multisite.api.data.Membership;
import tn.multisite.api.data.PaymentType;

public class NewMembershipFragment extends MembershipFragment {

    private RadioButton creditRadio;
    private RadioButton googleRadio;

    public static NewMembershipFragment newInstance(Bundle arguments) {
        NewMembershipFragment fragment = new NewMembershipFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_membeship_new, container, false);
    }

    /**
     * The radio buttons are looked up before the base setup runs, so any updatePaymentSelection
     * call made during it finds them set.
     */
    @Override
    protected void setupViews(View view) {

        creditRadio = ((RadioButton) view.findViewById(ViewIds.rb_credit_payment));
        googleRadio = (RadioButton) view.findViewById(ViewIds.rb_google_payment);

        super.setupViews(view);
    }

    /**
     * Only GW is toggled here: a credit-card-only membership disables it and any other membership
     * re-enables it; the credit option is never disabled by this method. memberIndex must be a
     * valid index into memberships.
     */
    @Override
    protected void updateChooserForMembership(int memberIndex) {
        Membership selMembership = memberships.get(memberIndex);
        if (selMembership.isCreditCardOnly()) {
            disablePaymentOption(PaymentType.GW);
        } else {
            setPaymentOptionEnabled(PaymentType.GW);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.section_membership_new;
    }

    /**
     * Returns a new array on each call, listing the features shown for the new design in this
     * order.
     */
    @Override
    protected PaymentFeatureType[] getFeatureTypes() {
        return new PaymentFeatureType[]{
                PaymentFeatureType.FREE_COMMUNICATION_NEW,
                PaymentFeatureType.UNLIMITED_PHOTO_NEW,
                PaymentFeatureType.WHO_LIKED_ME_NEW,
                PaymentFeatureType.SAFE_MODE_NEW
        };
    }

    /**
     * WAP checks the credit radio and bolds its label; every other type, GW included, selects the
     * Google option. The labels and option views are inherited fields.
     */
    @Override
    protected void updatePaymentSelection(PaymentType paymentType) {
        setPaymentType(paymentType);
        if (paymentType == PaymentType.WAP) {
            selectOption(creditPaymentLabel, creditRadio, creditTypeView);
            deselectOption(googlePaymentLabel, googleRadio, googleTypeView);
        } else {
            selectOption(googlePaymentLabel, googleRadio, googleTypeView);
            deselectOption(creditPaymentLabel, creditRadio, creditTypeView);
        }
    }

    /**
     * Maps the zone the screen was opened from to the feature to highlight. The photo-related
     * zones share UNLIMITED_PHOTO_NEW, both safe-mode zones map to SAFE_MODE_NEW, and any unlisted
     * zone falls back to FREE_COMMUNICATION_NEW. A null zone throws on the switch.
     */
    @Override
    protected PaymentFeatureType zoneToFeature(PaymentZone zone) {
        switch (zone) {
            case LIKE_OR_NOT:
            case LIKE_OR_NOT_BANNER:
            case USER_PROFILE_MORE_PHOTO:
            case SEND_PHOTOS:
            case VIEW_BIG_PHOTO:
            case VIEW_SENT_PHOTOS:
                return PaymentFeatureType.UNLIMITED_PHOTO_NEW;
            case INCOGNITO_SETTINGS:
                return PaymentFeatureType.INCOGNITO_NEW;
            case WHO_LIKED_ME:
                return PaymentFeatureType.WHO_LIKED_ME_NEW;
            case SAFE_MODE:
                return PaymentFeatureType.SAFE_MODE_NEW;
            case SAFE_MODE_SEARCH:
                return PaymentFeatureType.SAFE_MODE_NEW;
            default:
                return PaymentFeatureType.FREE_COMMUNICATION_NEW;
        }
    }

    /**
     * Types other than GW and WAP match no case and change nothing.
     */
    private void setPaymentOptionEnabled(PaymentType paymentType) {
        switch (paymentType) {
            case GW:
                googleTypeView.setEnabled(true);
                break;
            case WAP:
                creditTypeView.setEnabled(true);
                break;
        }
    }

    /**
     * Disabling the option that is currently selected also moves the selection to the other
     * option. For example, a current type of GW plus a card-only membership ends with WAP checked.
     */
    private void disablePaymentOption(PaymentType paymentType) {
        switch (paymentType) {
            case GW:
                googleTypeView.setEnabled(false);
                if (getPaymentType() == PaymentType.GW) {
                    updatePaymentSelection(PaymentType.WAP);
                }
                break;
            case WAP:
                creditTypeView.setEnabled(false);
                if (getPaymentType() == PaymentType.WAP) {
                    updatePaymentSelection(PaymentType.GW);
                }
                break;
        }
    }

    /**
     * Checks the radio and bolds the label; deselectOption below clears the radio and sets the
     * label back to normal weight.
     */
    private void selectOption(TextView paymentLabel, RadioButton button, View optionGroup) {
        button.setChecked(true);
        paymentLabel.setTypeface(null, Typeface.BOLD);
    }

    private void deselectOption(TextView paymentLabel, RadioButton button, View optionGroup) {
        button.setChecked(false);
        paymentLabel.setTypeface(null, Typeface.NORMAL);
    }
}
