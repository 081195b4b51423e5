package com.galbeto.multisite.payment.ui.holders;

import android.view.View;
import android.widget.TextView;

import com.galbeto.multisite.ViewIds;

/**
 * Views of one membership row of the membership screen; oldPriceText may be missing from the
 * layout. Selection is shown by the row's selected state and its check mark.
 */
public class MembershipViewHolder {

    public final View itemView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final TextView oldPriceText;
    protected final View checkmark;

    public MembershipViewHolder(View itemView) {
        this.itemView = itemView;
        titleText = (TextView) itemView.findViewById(ViewIds.membership_period);
        subtitleText = (TextView) itemView.findViewById(ViewIds.membership_per);
        priceText = (TextView) itemView.findViewById(ViewIds.membership_amount_main);
        oldPriceText = (TextView) itemView.findViewById(ViewIds.membership_amount_without_sale);
        checkmark = itemView.findViewById(ViewIds.membership_checkmark);
    }

    public void setSelected(boolean selected) {
        itemView.setSelected(selected);
        if (checkmark != null) {
            checkmark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
