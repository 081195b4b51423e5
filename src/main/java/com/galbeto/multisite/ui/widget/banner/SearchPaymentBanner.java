/*
 * Footer for search results holding a payment banner whose button starts a payment for the search
 * zone. Both constructors run initBanner, which inflates the layout, sets the text and wires the
 * button to a SearchPaymentClickListener. While attached, the footer listens for
 * PaymentSuccessEvent, then hides the banner and runs the optional callback.
 */
package com.galbeto.multisite.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.events.PaymentSuccessEvent;
import com.galbeto.sdk.model.CallbackSimple;

public class SearchPaymentBanner extends LinearLayout {
    private View footerView;
    private View paymentBannerView;
    DatingApplicationMS app;

    private String text;
    private CallbackSimple callback;

    public SearchPaymentBanner(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // When inflated from XML, the banner uses the default search text resource.
        initBanner(context, context.getString(StringResourceIds.payment_banner_search_text));
    }

    public SearchPaymentBanner(DatingApplicationMS app, String text) {
        super(app);
        initBanner(app, text);
    }

    public void initBanner(Context ctx, String text) {
        app = (DatingApplicationMS) ctx.getApplicationContext();
        setOrientation(VERTICAL);
        this.text = text;
        View v = inflate(getContext(), LayoutResources.footer_payment_banner, this);
        footerView = v.findViewById(ViewIds.footer_view);
        paymentBannerView = v.findViewById(ViewIds.payment_banner);
        // Starts INVISIBLE, so it keeps its space; hideBanner later sets it GONE so it stops
        // taking space.
        paymentBannerView.setVisibility(INVISIBLE);
        TextView tv = (TextView) v.findViewById(ViewIds.payment_banner_text);
        tv.setText(this.text);

        v.findViewById(ViewIds.payment_banner_button).setOnClickListener(new SearchPaymentClickListener(this));
    }

    private void hideBanner() {
        paymentBannerView.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first keeps an existing registration from being doubled, and the new one
        // listens only for PaymentSuccessEvent.
        app.getEventBus().unregister(this);
        app.getEventBus().register(this, PaymentSuccessEvent.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        app.getEventBus().unregister(this);
    }

    public void onEvent(PaymentSuccessEvent event) {
        hideBanner();
        // The callback is optional; when it is null, only the banner is hidden.
        if (callback != null) {
            callback.callback();
        }
    }
}
