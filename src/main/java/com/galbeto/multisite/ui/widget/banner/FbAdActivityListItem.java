package com.galbeto.multisite.ui.widget.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;

/**
 * An Audience Network native ad shown as a row of the activities list.
 */
public class FbAdActivityListItem extends FrameLayout {

    private AdChoicesView choicesView;

    public FbAdActivityListItem(Context context) {
        super(context);
        initViews();
    }

    protected int getLayoutResId() {
        return LayoutResources.list_item_activities_fb_ad;
    }

    protected void initViews() {
        inflate(getContext(), getLayoutResId(), this);
    }

    /**
     * Shows the ad's icon, title, text and call to action; an ad not loaded leaves the row as it
     * was.
     */
    public void bindAd(Ad ad) {
        NativeAd nativeAd = (NativeAd) ad;
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }
        nativeAd.unregisterView();
        ImageView icon = (ImageView) findViewById(ViewIds.ad_icon);
        TextView title = (TextView) findViewById(ViewIds.ad_title);
        TextView text = (TextView) findViewById(ViewIds.ad_text);
        TextView cta = (TextView) findViewById(ViewIds.ad_cta);
        if (icon != null) {
            NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), icon);
        }
        if (title != null) {
            title.setText(nativeAd.getAdTitle());
        }
        if (text != null) {
            text.setText(nativeAd.getAdBody());
        }
        if (cta != null) {
            cta.setText(nativeAd.getAdCallToAction());
        }
        ViewGroup choicesContainer = (ViewGroup) findViewById(ViewIds.ad_choices_container);
        if (choicesContainer != null && choicesView == null) {
            choicesView = new AdChoicesView(getContext(), nativeAd, true);
            choicesContainer.addView(choicesView);
        }
        View root = findViewById(ViewIds.ad_root);
        nativeAd.registerViewForInteraction(root != null ? root : this);
    }
}
