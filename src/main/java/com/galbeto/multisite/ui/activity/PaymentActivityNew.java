/*
 * Adds a visibility-managed in-app bar and a second payment route to the base payment screen. A
 * selected membership goes to the base class for GW, or for WAP into a freshly built web payment
 * fragment that carries the membership and the start info read from the launch intent. The bar is
 * shown or hidden as packages load, payments start or fail, back presses pop fragments, and
 * depending on which fragment sits in the payment container. hideInappBar and showInappBar
 * dereference inappBar, so they need initViews to have run first. The package and discount
 * selection handlers replace the shared membership list with the discount list when that list is
 * non-empty.
 */
package com.galbeto.multisite.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.payment.checkout.PaymentManager;
import com.galbeto.multisite.payment.ui.fragments.FeaturesPaymentFragment;
import com.galbeto.multisite.payment.ui.fragments.NewMembershipFragment;
import com.galbeto.multisite.payment.ui.fragments.PaymentWebFragment;
import com.galbeto.multisite.ui.dialog.PaymentExitListener;
import com.galbeto.multisite.ui.dialog.PaymentOfferListener;
import com.galbeto.multisite.ui.dialog.PromoCodeListener;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.model.payment.StartPaymentInfo;
import com.galbeto.sdk.ui.fragments.BaseSdkFragment;

import tn.multisite.api.data.Membership;
import tn.multisite.api.data.PackageType;
import tn.multisite.api.data.Packages;
import tn.multisite.api.data.PaymentType;

public class PaymentActivityNew extends PaymentActivity implements PaymentExitListener, PaymentOfferListener, PromoCodeListener {

    public static final String TAG = PaymentActivityNew.class.getSimpleName();

    /**
     * The web fragment created by the last WAP selection, kept so the next selection can remove it
     * before adding its replacement.
     */
    private PaymentWebFragment paymentFragment;

    private View inappBar;

    /**
     * Launch parameters taken from the intent on a fresh start only; after recreation this stays
     * null, and getPaymentZone2 then falls back to the fragment factory.
     */
    private StartPaymentInfo startPaymentInfo;

    @Override protected int getLayoutId() {
        return LayoutResources.activity_payment_new;
    }

    @Override protected void setDefaultPaymentType() {
        // GW is the route taken when nothing else sets the payment type.
        defaultPaymentType = PaymentType.GW;
    }

    @Override public void onMembershipSelected(Membership pack) {
        // Only GW and WAP are handled; any other payment type ignores the selection.
        switch (getPaymentType()) {
            case GW: {
                super.onMembershipSelected(pack);
            }
            break;
            case WAP: {
                if (paymentFragment != null) {
                    // Without this removal, repeated WAP selections would leave earlier web
                    // fragments attached alongside the new one.
                    getSupportFragmentManager().beginTransaction().remove(paymentFragment).commit();
                }

                paymentFragment = (PaymentWebFragment) app.getFragmentMediator().createPaymentWebFragment();
                Bundle params = new Bundle();
                // Both arguments are keyed by simple class names; startPaymentInfo may be null
                // here if the activity was recreated from saved state.
                params.putParcelable(Membership.class.getSimpleName(), pack);
                params.putParcelable(StartPaymentInfo.class.getSimpleName(), startPaymentInfo);
                paymentFragment.setArguments(params);
                showFragment(paymentFragment, true);
            }
            break;
            default:
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the bar from whatever fragment is already in the payment container, which matters
        // after recreation when a fragment was restored.
        updateInappBarVisibility();
        getSupportFragmentManager().addOnBackStackChangedListener(new PaymentBackStackListener(this));
    }

    @Override protected void initViews() {
        inappBar = findViewById(ViewIds.inapp_bar);
        super.initViews();
    }

    @Override protected void onPackagesLoaded(Packages packages) {
        // The bar is settled before the base class handles the packages.
        if (!isInappAvailable(inappConfig)) hideInappBar();
        else showInappBar();

        super.onPackagesLoaded(packages);
    }

    @Override protected void onPaymentError(String message) {
        showInappBar();
        super.onPaymentError(message);
    }

    @Override protected void onPaymentStarted() {
        showInappBar();
        super.onPaymentStarted();
    }

    @Override protected PackageType getPackageType(Packages packages) {
        // Without in-app billing the type is always STANDARD_MEMBERSHIPS_NEW; otherwise the base
        // class decides.
        return isInappAvailable(inappConfig) ? super.getPackageType(packages) : PackageType.STANDARD_MEMBERSHIPS_NEW;
    }

    protected void hideInappBar() {
        inappBar.setVisibility(View.GONE);
    }

    protected void showInappBar() {
        inappBar.setVisibility(View.VISIBLE);
    }

    @Override public void onBackPressed() {
        // At the root the payment manager may take over the exit (for example with its own exit
        // flow); the activity closes only when canHandle returns false.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (!((PaymentManager) app.getPaymentManager()).canHandle((PaymentExitListener) this)) {
                super.onBackPressed();
            }
        } else {
            // The count is read before the pop: with two or more entries at least one remains, so
            // the bar stays visible; with exactly one the stack becomes empty and the bar is
            // hidden.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                showInappBar();
            } else {
                hideInappBar();
            }
            super.onBackPressed();
        }
    }

    @Override public void onPackageSelected() {
        // This mutates the activity's shared Packages object, so the discount list stays as the
        // membership list for later calls too.
        final Packages packages = this.packages;

        if (packages.getMembershipDiscountList() != null && packages.getMembershipDiscountList().size() > 0) {
            packages.setMembershipList(packages.getMembershipDiscountList());
        }

        showPackagesFragment(packages);
    }

    @Override public void onFinishRequested() {
        finish();
    }

    /**
     * An accepted promo code changes what the server offers, so the packages are loaded again.
     */
    @Override public void onPromoApplied() {
        networkManager.getMembershipPaymentStatus();
    }

    protected Fragment getPaymentFragment() {
        return getSupportFragmentManager().findFragmentById(ViewIds.inapp_payment_container);
    }

    final void updateInappBarVisibility() {
        // A null container or an SDK or new-membership fragment hides the bar, a features fragment
        // shows it, and any other fragment type leaves it unchanged.
        Fragment paymentFragment = getPaymentFragment();
        if (paymentFragment == null) {
            hideInappBar();
        } else if (paymentFragment instanceof BaseSdkFragment || paymentFragment instanceof NewMembershipFragment) {
            hideInappBar();
        } else if (paymentFragment instanceof FeaturesPaymentFragment) {
            showInappBar();
        }
    }

    @Override protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Only a fresh start reads the intent; a non-null bundle leaves startPaymentInfo
            // untouched.
            startPaymentInfo = getIntent().getParcelableExtra(StartPaymentInfo.class.getSimpleName());
        }

        super.restoreState(savedInstanceState);
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public PaymentZone getPaymentZone2() {
        // Prefers the zone from the launch info and otherwise asks the fragment factory for its
        // start info.
        if (startPaymentInfo == null){
            return fragmentFactory.getStartPaymentInfo().getPaymentZone();
        }else {
            return startPaymentInfo.getPaymentZone();
        }

    }


    @Override public void onDiscountPackageSelected() {
        final Packages packages = this.packages;

        if (packages.getMembershipDiscountList() != null && packages.getMembershipDiscountList().size() > 0) {
            packages.setMembershipList(packages.getMembershipDiscountList());
        }

        // Same list swap as onPackageSelected, but the packages are also marked DISCOUNT before
        // being shown.
        packages.setType(PackageType.DISCOUNT);

        showPackagesFragment(packages);
    }
}
