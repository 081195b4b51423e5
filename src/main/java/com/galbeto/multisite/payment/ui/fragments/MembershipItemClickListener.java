package com.galbeto.multisite.payment.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the tapped membership and shows the payment chooser it allows.
 */
class MembershipItemClickListener implements AdapterView.OnItemClickListener {

    final MembershipFragment fragment;

    MembershipItemClickListener(MembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedIndex = position;
        fragment.membershipAdapter.setSelectedIndex(position);
        fragment.updateChooserForMembership(position);
    }
}
