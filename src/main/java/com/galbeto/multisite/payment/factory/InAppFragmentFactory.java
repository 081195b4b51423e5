/*
 * Chooses which payment screen fragment to build for a package type, and carries the
 * StartPaymentInfo it was created with across Android parcels. createFragment maps each
 * PackageType to a fragment factory method and passes the caller's argument Bundle through
 * unchanged. For the promo-code and new standard membership cases it defers to the application's
 * FragmentMediator. The factory is itself Parcelable, writing and reading only startPaymentInfo,
 * so it can travel inside an Intent or Bundle.
 */
package com.galbeto.multisite.payment.factory;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.payment.ui.fragments.ExclusiveMembershipFragment;
import com.galbeto.multisite.payment.ui.fragments.FeaturesPaymentFragment;
import com.galbeto.multisite.payment.ui.fragments.FunnelOfferFragment;
import com.galbeto.multisite.payment.ui.fragments.InAppPaymentProcessFragment;
import com.galbeto.multisite.payment.ui.fragments.PaymentUsernameFragment;
import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.sdk.model.payment.StartPaymentInfo;

import tn.multisite.api.data.PackageType;

public class InAppFragmentFactory implements Parcelable {

    /**
     * Used by the framework to rebuild instances from a Parcel written by writeToParcel.
     */
    public static final Parcelable.Creator<InAppFragmentFactory> CREATOR = new InAppFragmentFactoryCreator();

    protected StartPaymentInfo startPaymentInfo;

    public InAppFragmentFactory(StartPaymentInfo startPaymentInfo) {
        this.startPaymentInfo = startPaymentInfo;
    }

    /**
     * Must read exactly what writeToParcel writes: one parcelable startPaymentInfo, loaded with
     * StartPaymentInfo's class loader so the nested type can be resolved.
     */
    public InAppFragmentFactory(Parcel in) {
        this.startPaymentInfo = in.readParcelable(StartPaymentInfo.class.getClassLoader());
    }

    /**
     * type must not be null, because switching on a null enum throws NullPointerException.
     */
    public Fragment createFragment(Context context, PackageType type, Bundle arguments) {
        Fragment fragment;
        switch (type) {
            // The membership screen is the one with the promo code link.
            case PROMO_CODE:
            case STANDARD_MEMBERSHIPS_NEW:
                FragmentMediator fragmentMediator = ((DatingApplicationMS) context.getApplicationContext()).getFragmentMediator();
                // The status fragment is used only when both the user manager's
                // "new_payment_enabled" feature and the Payment_New_Design_Enabled boolean
                // resource are true; if either is false, the older payment fragment is created.
                if (((DatingApplicationMS) context.getApplicationContext()).getUserManager().isFeatureEnabled("new_payment_enabled") && context.getResources().getBoolean(BooleanResources.Payment_New_Design_Enabled)) {
                    fragment = fragmentMediator.createPaymentStatusFragment(arguments);
                } else {
                    fragment = fragmentMediator.createPaymentFragment(arguments);
                }
                break;
            case STANDARD_MEMBERSHIPS:
                fragment = InAppPaymentProcessFragment.newInstance(arguments);
                break;
            case FEATURE_INCOGNITO:
            case FEATURE_FREE_TO_COMMUNICATE:
            case FEATURE_VIP_CONNECT:
            case FEATURE_VIP_IN_SEARCH:
                fragment = FeaturesPaymentFragment.newInstance(arguments);
                break;
            case EXCLUSIVE_MEMBERSHIPS:
                fragment = ExclusiveMembershipFragment.newInstance(arguments);
                break;
            case FUNNEL_OFFER:
                fragment = FunnelOfferFragment.newInstance(arguments);
                break;
            case FEATURE_LIKEBOOK_PRIORITY:
            case FEATURE_PACKAGE_PROMO:
                fragment = FeaturesPaymentFragment.newInstance(arguments);
                break;
            // Any package type not listed above falls back to the generic in-app process fragment,
            // so fragment is always assigned.
            default:
                fragment = InAppPaymentProcessFragment.newInstance(arguments);
                break;
        }
        return fragment;
    }

    public Fragment createUsernameFragment(String message) {
        return PaymentUsernameFragment.newInstance(message);
    }

    public StartPaymentInfo getStartPaymentInfo() {
        return startPaymentInfo;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.startPaymentInfo, flags);
    }
}
