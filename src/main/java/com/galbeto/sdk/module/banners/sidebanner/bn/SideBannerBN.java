/*
 * Side banner that, for each of its two banner kinds, inflates a dedicated layout into itself and
 * fills that layout's text view from an HTML string resource. It then sends clicks on the whole
 * banner and on the bottom text view to the matching inherited click listener.
 */
package com.galbeto.sdk.module.banners.sidebanner.bn;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.ui.widget.banner.SideBanner;

public class SideBannerBN extends SideBanner {

    private View           bottomView;


    public SideBannerBN(Context context) {
        super(context);
    }

    public SideBannerBN(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBannerBN(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void showBuyFeaturesBanner() {
        setBannerText(LayoutIds.banner_buy_features_bn, StringIds.banner_are_you_ready_for_more);
        setOnClickListener(buyFeaturesClickListener);

        // Must come after setBannerText, because the text_bottom view comes from the layout that
        // call just inflated into this banner.
        bottomView = findViewById(ViewIds.text_bottom);
        bottomView.setOnClickListener(buyFeaturesClickListener);
    }

    @Override
    protected void showMembershipBanner() {
        setBannerText(LayoutIds.banner_membership_bn, StringIds.banner_communicate);
        setOnClickListener(membershipClickListener);

        bottomView = findViewById(ViewIds.text_bottom);
        bottomView.setOnClickListener(membershipClickListener);
    }

    /**
     * View.inflate with this as root attaches the layout and returns this banner, so the
     * banner_text lookup searches the new children. The string is parsed as HTML, so markup in the
     * resource renders as spans.
     */
    protected void setBannerText(int layoutId, int textId) {
        View view = inflate(getContext(), layoutId, this);
        TextView tv = (TextView)view.findViewById(ViewIds.banner_text);

        String text = application.getText(textId).toString();
        tv.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
    }

}
