package com.galbeto.multisite.payment.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;

import java.util.List;

import tn.multisite.api.data.Membership;
import tn.multisite.api.data.PackageType;

/**
 * Feature packages, one row each; a tap selects the row whose membership Continue buys.
 */
class FeaturesAdapter extends RecyclerView.Adapter<FeaturesAdapter.FeatureHolder> {

    final FeaturesPaymentFragment fragment;
    final List<Membership> memberships;
    int selectedIndex;

    FeaturesAdapter(FeaturesPaymentFragment fragment, List<Membership> memberships, int selectedIndex) {
        this.fragment = fragment;
        this.memberships = memberships;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Preselects the first package of this type, or the first package.
     */
    FeaturesAdapter(FeaturesPaymentFragment fragment, List<Membership> memberships, PackageType type) {
        this(fragment, memberships, 0);
        for (int i = 0; i < memberships.size(); i++) {
            if (type != null && type.equals(memberships.get(i).getPackageType())) {
                selectedIndex = i;
                break;
            }
        }
    }

    Membership getSelectedMembership() {
        return memberships.get(selectedIndex);
    }

    void select(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public FeatureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.section_inapp_feature, parent, false);
        return new FeatureHolder(this, view);
    }

    @Override
    public void onBindViewHolder(FeatureHolder holder, int position) {
        Membership membership = memberships.get(position);
        holder.period.setText(InAppPaymentProcessFragment.getPeriodDays(membership));
        holder.price.setText(Html.fromHtml(membership.getCurrencyLiteral()) + InAppPaymentProcessFragment.formatPrice(membership, membership.getPrice()));
        holder.itemView.setSelected(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return memberships.size();
    }

    static class FeatureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final FeaturesAdapter adapter;
        final TextView period;
        final TextView price;

        FeatureHolder(FeaturesAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            period = (TextView) itemView.findViewById(ViewIds.membership_period);
            price = (TextView) itemView.findViewById(ViewIds.membership_amount_main);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            adapter.select(getAdapterPosition());
        }
    }
}
