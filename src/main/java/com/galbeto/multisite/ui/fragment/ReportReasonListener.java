package com.galbeto.multisite.ui.fragment;

import com.galbeto.sdk.ui.adapter.ReasonAdapterListener;

import tn.network.core.models.data.Property;

/**
 * A reason picked in the report list selects it on the report screen.
 */
class ReportReasonListener implements ReasonAdapterListener {

    final ReportUserFragment fragment;

    ReportReasonListener(ReportUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReasonSelected(Property reason) {
        fragment.selectReason(fragment.reasons.indexOf(reason));
    }
}
