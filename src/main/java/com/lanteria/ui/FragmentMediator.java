/*
 * Chooses which fragment each base navigation hook creates and which activity hosts them. Several
 * overrides forward to separate helper methods (payment zone, payment features, own profile, user
 * profile, single tab). Overriding one of those helpers in a subclass therefore changes that
 * screen without touching the hook. onInit picks the first page from a feature flag.
 * showComingSoonFragment serves the extra drawer entry of LeftMenuManager.
 */
package com.lanteria.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.lanteria.ui.c.ComingSoonFragment;
import com.lanteria.ui.c.LikeResultFragment;
import com.lanteria.ui.c.LikesTabsFragment;
import com.lanteria.ui.c.PaymentFeaturesFragment;
import com.lanteria.ui.c.PaymentZoneFragment;
import com.lanteria.ui.c.QuizTabsFragment;
import com.lanteria.ui.c.SingleTabFragment;
import com.galbeto.multisite.payment.ui.fragments.MembershipFragment;
import com.galbeto.multisite.payment.ui.fragments.NewMembershipFragment;
import com.galbeto.multisite.ui.fragment.LikeOrNotFragment;
import com.galbeto.multisite.ui.fragment.OwnProfileFragment;
import com.galbeto.multisite.ui.fragment.SearchFragment;
import com.galbeto.multisite.ui.fragment.SearchGridFragment;
import com.galbeto.multisite.ui.fragment.UserProfileFragment;
import com.galbeto.multisite.ui.fragment.content.SearchResultsGridFragment;
import com.galbeto.sdk.ui.fragments.ActivitiesFragment;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.ui.fragments.BaseFragment;
import com.galbeto.sdk.ui.fragments.BaseUserProfileFragment;

/**
 * Maps the base mediator's factory hooks to this app's fragments.
 */
public class FragmentMediator extends com.galbeto.multisite.ui.FragmentMediator {

    public FragmentMediator(Context context) {
        super(context);
    }

    /**
     * The payment status and payment hooks return PaymentZoneFragment and PaymentFeaturesFragment,
     * built from the caller's bundle. These are typed as the base membership fragments, so each of
     * them must extend its hook's return type.
     */
    @Override
    public NewMembershipFragment createPaymentStatusFragment(Bundle bundle) {
        return createPaymentZoneFragment(bundle);
    }

    @Override
    public MembershipFragment createPaymentFragment(Bundle bundle) {
        return createPaymentFeaturesFragment(bundle);
    }

    @Override
    protected Fragment createFragment() {
        return createOwnProfileFragment();
    }

    @Override
    protected BaseDrawerFragment createUserFragment() {
        return createUserProfileFragment();
    }

    /**
     * Contacts open a single-tab fragment, which must be a SearchFragment for this return type to
     * hold.
     */
    @Override
    protected SearchFragment createContactsFragment() {
        return createSingleTabFragment();
    }

    protected BaseFragment createOwnProfileFragment() {
        return new OwnProfileFragment();
    }

    protected BaseUserProfileFragment createUserProfileFragment() {
        return new UserProfileFragment();
    }

    @Override
    public Class getActivityClass() {
        return MainActivity.class;
    }

    public void showComingSoonFragment() {
        showFragment(new ComingSoonFragment(), true);
    }

    /**
     * The home hook gives the likes tabs, and the search hook below gives the quiz tabs.
     */
    @Override
    protected BaseFragment createHomeFragment() {
        return new LikesTabsFragment();
    }

    @Override
    protected ActivitiesFragment createSearchFragment() {
        return new QuizTabsFragment();
    }

    protected SingleTabFragment createSingleTabFragment() {
        return new SingleTabFragment();
    }

    /**
     * Likes are shown with the search grid fragment rather than a likes-specific one.
     */
    @Override
    public SearchResultsGridFragment createLikesFragment() {
        return new SearchGridFragment();
    }

    @Override
    public void onInit() {
        // The first screen depends on the current user's main_page_search flag: when it is enabled
        // the search page opens; otherwise the default page opens.
        if (application.getUserManager().isFeatureEnabled("main_page_search")) {
            showSearchPage();
        } else {
            showDefaultPage();
        }
    }

    public PaymentZoneFragment createPaymentZoneFragment(Bundle bundle) {
        return PaymentZoneFragment.newInstance(bundle);
    }

    public PaymentFeaturesFragment createPaymentFeaturesFragment(Bundle bundle) {
        return PaymentFeaturesFragment.newInstance(bundle);
    }

    @NonNull
    @Override
    public LikeOrNotFragment createListFragment() {
        return new LikeResultFragment();
    }
}
