/*
 * Binds the rows of the membership list. Each row shows the period, the accrual period, the price
 * with its display period and, when the item has a pre-sale price, a crossed-out old price. Rows
 * are recycled through a MembershipViewHolder stored as the view tag. The row layout comes from
 * the owning MembershipFragment and the holder type from the application's ListItemFactory.
 * selectedIndex marks one row as selected and is changed through setSelectedIndex.
 */
package com.galbeto.multisite.payment.ui.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.payment.ui.holders.MembershipViewHolder;
import com.galbeto.multisite.ui.ListItemFactory;

import java.util.List;

import tn.multisite.api.data.Membership;

class MembershipAdapter extends ArrayAdapter<Membership> {

    final MembershipFragment fragment;
    private final LayoutInflater inflater;
    /**
     * Starts at 0, so the first row shows as selected until setSelectedIndex is called.
     */
    private int selectedIndex;

    public MembershipAdapter(MembershipFragment fragment, Context context, List<Membership> membershipList) {
        // The layout resource id 0 is never used, because getView inflates its own layout.
        super(context, 0, membershipList);
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MembershipViewHolder viewHolder;
        // A new row inflates the fragment's layout and caches its holder in the tag; a recycled
        // row reuses that holder, so every recycled view must have come from this adapter.
        if (convertView == null) {
            final int layoutId = fragment.getLayoutId();
            convertView = inflater.inflate(layoutId, parent, false);
            viewHolder = createHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MembershipViewHolder) convertView.getTag();
        }
        bindHolder(viewHolder, getItem(position), position);
        return convertView;
    }

    private MembershipViewHolder createHolder(View view) {
        ListItemFactory factory = fragment.application.getItemFactory();
        // Uses the same two checks as InAppFragmentFactory: the "new_payment_enabled" feature and
        // the Payment_New_Design_Enabled resource.
        if (fragment.application.getUserManager().isFeatureEnabled("new_payment_enabled") && fragment.application.getResources().getBoolean(BooleanResources.Payment_New_Design_Enabled)) {
            return factory.createPaymentViewHolderAlt(view);
        } else {
            return factory.createPaymentViewHolder(view);
        }
    }

    private void bindHolder(MembershipViewHolder viewHolder, Membership item, int position) {
        viewHolder.titleText.setText(InAppPaymentProcessFragment.getPeriodDays(item));
        viewHolder.subtitleText.setText(InAppPaymentProcessFragment.accrualPeriod(item));
        // Html.fromHtml decodes entities in the currency literal, and concatenating with + turns
        // the result into a plain String. With literal "$", a formatted price "9.99" and period
        // "month", the text is "$9.99 /month".
        viewHolder.priceText.setText(Html.fromHtml(item.getCurrencyLiteral()) + InAppPaymentProcessFragment.formatPrice(item, item.getPrice()) + " /" + item.getTranslate().getPriceDisplayPeriod());
        // oldPriceText is optional in the holder. When it exists but the item has no pre-sale
        // price it is hidden, so a recycled row never keeps the old price of a previous item.
        if (viewHolder.oldPriceText != null && !TextUtils.isEmpty(item.getPriceWithOutSale())) {
            viewHolder.oldPriceText.setVisibility(View.VISIBLE);
            viewHolder.oldPriceText.setText(Html.fromHtml(item.getCurrencyLiteral()) + InAppPaymentProcessFragment.formatPrice(item, item.getPriceWithOutSale()), TextView.BufferType.SPANNABLE);
            viewHolder.oldPriceText.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), DrawableRes2.ic_bg_payment_crossed_prices));
        } else if (viewHolder.oldPriceText != null) {
            viewHolder.oldPriceText.setVisibility(View.GONE);
        }
        viewHolder.setSelected(position == selectedIndex);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which clears the previous selection.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
