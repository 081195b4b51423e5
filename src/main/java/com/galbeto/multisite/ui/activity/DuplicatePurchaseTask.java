package com.galbeto.multisite.ui.activity;

import com.galbeto.multisite.payment.model.PurchaseTag;

import java.util.ArrayList;
import java.util.List;

import tn.multisite.api.data.Membership;

/**
 * Retries a purchase the server reported as a duplicate: opens a new order for the same package,
 * carrying the store purchase.
 */
class DuplicatePurchaseTask implements Runnable {

    final PaymentActivity activity;
    final PurchaseTag tag;

    DuplicatePurchaseTask(PaymentActivity activity, PurchaseTag tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.packages == null) {
            return;
        }
        List<Membership> candidates = new ArrayList<Membership>();
        if (activity.packages.getMembershipList() != null) {
            candidates.addAll(activity.packages.getMembershipList());
        }
        if (activity.packages.getFeatureList() != null) {
            candidates.addAll(activity.packages.getFeatureList());
        }
        for (Membership membership : candidates) {
            if (tag.getSku().equals(membership.getPackageId())) {
                activity.initPurchaseWithTag(membership, tag);
                return;
            }
        }
    }
}
