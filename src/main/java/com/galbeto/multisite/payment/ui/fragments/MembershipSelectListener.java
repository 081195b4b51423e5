package com.galbeto.multisite.payment.ui.fragments;

import tn.multisite.api.data.Membership;

/**
 * Host of the payment screens, told which membership the user chose to buy.
 */
public interface MembershipSelectListener {

    void onMembershipSelected(Membership membership);
}
