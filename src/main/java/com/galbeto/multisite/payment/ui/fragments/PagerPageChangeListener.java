package com.galbeto.multisite.payment.ui.fragments;

import android.support.v4.view.ViewPager;

/**
 * Keeps the dots in step with the feature page shown.
 */
class PagerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final MembershipFragment fragment;

    PagerPageChangeListener(MembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
    }
}
