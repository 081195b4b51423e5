/*
 * Builds each membership row from the parent fragment's row layout and fills it using the
 * fragment's static price and period helpers. Recycled rows reuse a view holder kept in the view
 * tag. When a membership has a price without sale, the row also shows a struck-through old price.
 */
package com.galbeto.multisite.payment.ui.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galbeto.multisite.DrawableRes2;

import java.util.List;

import tn.multisite.api.data.Membership;

public class MembershipAdapter2 extends ArrayAdapter<Membership> {

    /**
     * Supplies the row layout id through getLayoutId, which a subclass of the fragment can
     * override.
     */
    final InAppPaymentProcessFragment parentFragment;
    protected final LayoutInflater inflater;

    public MembershipAdapter2(InAppPaymentProcessFragment parentFragment,
                              Context context, List<Membership> objects) {
        // Resource id 0 is passed because getView inflates rows itself instead of using
        // ArrayAdapter's default view.
        super(context, 0, objects);
        this.parentFragment = parentFragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MembershipViewHolder holder;
        View item;
        // A new row gets a holder stored in its tag; a recycled row reads its holder back, which
        // assumes every row comes from the same layout.
        if (convertView == null) {
            item = inflater.inflate(parentFragment.getLayoutId(), parent, false);
            holder = createItemHolder(item);
            item.setTag(holder);

        } else {
            item = convertView;
            holder = (MembershipViewHolder) item.getTag();
        }
        // Binding runs on every call because a recycled row still shows the data of its previous
        // membership.
        bindItem(holder, getItem(position), position);
        return item;
    }

    protected MembershipViewHolder createItemHolder(View item) {
        return new MembershipViewHolder(this, item);
    }

    protected void bindItem(final MembershipViewHolder holder, Membership membership, final int position) {
        holder.typeLabel.setText(InAppPaymentProcessFragment.getMembershipTypeLabel(membership));
        holder.periodValue.setText(InAppPaymentProcessFragment.getPeriodDays(membership));
        holder.accrualPeriodLabel.setText(InAppPaymentProcessFragment.accrualPeriod(membership));
        holder.currencyLabel.setText(Html.fromHtml(membership.getCurrencyLiteral()));

        holder.priceInteger.setText(InAppPaymentProcessFragment.integerPart(membership));
        holder.priceDecimal.setText(InAppPaymentProcessFragment.decimalPart(membership));
        holder.periodLabel.setText(membership.getTranslate().getPriceDisplayPeriod());

        // The old-price view is optional in the layout; when there is no price without sale it is
        // set to GONE so a recycled row does not keep an old price.
        if (holder.oldPriceLabel != null && !TextUtils.isEmpty(membership.getPriceWithOutSale())) {
            holder.oldPriceLabel.setVisibility(View.VISIBLE);
            // Joining the Spanned currency with a String gives plain text, and
            // BufferType.SPANNABLE makes getText() return a Spannable, which strikeThrough casts.
            holder.oldPriceLabel.setText(Html.fromHtml(membership.getCurrencyLiteral()) + InAppPaymentProcessFragment.formatPrice(membership, membership.getPriceWithOutSale()), TextView.BufferType.SPANNABLE);
            holder.oldPriceLabel.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), DrawableRes2.ic_bg_payment_crossed_prices));
            strikeThrough(holder.oldPriceLabel);
        } else if (holder.oldPriceLabel != null) {
            holder.oldPriceLabel.setVisibility(View.GONE);
        }
    }

    private void strikeThrough(TextView tv) {
        // The span covers the whole text, from 0 to its length.
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        ((Spannable) tv.getText()).setSpan(strikethroughSpan, 0, tv.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
