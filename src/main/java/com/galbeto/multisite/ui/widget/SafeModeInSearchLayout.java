package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.sdk.model.payment.PaymentZone;

/**
 * The compact safe mode bar of the search criteria: no image, no save button.
 */
public class SafeModeInSearchLayout extends SafeModeLayout {

    public SafeModeInSearchLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.safemode_in_search_layout;
    }

    @Override
    protected PaymentZone getPaymentZone() {
        return PaymentZone.SAFE_MODE_SEARCH;
    }

    @Override
    protected boolean isCompact() {
        return true;
    }
}
