package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer over a private chat that asks an unpaid user to pay (its pay button is btnPay).
 */
public class CommunicationPaymentLayerWidgetMs extends FrameLayout {

    public CommunicationPaymentLayerWidgetMs(Context context) {
        super(context);
    }

    public CommunicationPaymentLayerWidgetMs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
