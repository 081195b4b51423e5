package com.galbeto.multisite.payment.ui.fragments;

import android.view.View;
import android.widget.TextView;

import com.galbeto.multisite.ViewIds;

/**
 * Views of one membership row of MembershipAdapter2; oldPriceLabel may be missing from the layout.
 */
class MembershipViewHolder {

    final MembershipAdapter2 adapter;
    final TextView typeLabel;
    final TextView periodValue;
    final TextView accrualPeriodLabel;
    final TextView currencyLabel;
    final TextView priceInteger;
    final TextView priceDecimal;
    final TextView periodLabel;
    final TextView oldPriceLabel;

    MembershipViewHolder(MembershipAdapter2 adapter, View item) {
        this.adapter = adapter;
        typeLabel = (TextView) item.findViewById(ViewIds.membership_type);
        periodValue = (TextView) item.findViewById(ViewIds.membership_period);
        accrualPeriodLabel = (TextView) item.findViewById(ViewIds.membership_label);
        currencyLabel = (TextView) item.findViewById(ViewIds.membership_currency);
        priceInteger = (TextView) item.findViewById(ViewIds.membership_amount_main);
        priceDecimal = (TextView) item.findViewById(ViewIds.membership_amount_coins);
        periodLabel = (TextView) item.findViewById(ViewIds.membership_per);
        oldPriceLabel = (TextView) item.findViewById(ViewIds.membership_amount_without_sale);
    }
}
