package com.galbeto.multisite.ui.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;

import java.util.Arrays;

/**
 * An Audience Network native ad shown as a cell of the search grid: its cover image and call to
 * action. Subclasses change the layout and what is shown.
 */
public class FbAdGridSearchItem extends FrameLayout {

    protected View adRoot;
    protected ImageView adImage;
    protected TextView adCallToAction;
    protected FrameLayout adChoicesContainer;
    protected AdChoicesView adChoicesView;
    protected NativeAd nativeAd;

    public FbAdGridSearchItem(Context context) {
        super(context);
        initViews();
    }

    protected int getLayoutResId() {
        return LayoutResources.grid_item_search_fb_ad;
    }

    protected void initViews() {
        inflate(getContext(), getLayoutResId(), this);
        adRoot = findViewById(ViewIds.ad_root);
        adCallToAction = (TextView) findViewById(ViewIds.ad_cta);
        adChoicesContainer = (FrameLayout) findViewById(ViewIds.ad_container);
        findAdImageView();
    }

    protected void findAdImageView() {
        adImage = (ImageView) findViewById(ViewIds.ad_image);
    }

    /**
     * An ad not loaded leaves the cell as it was.
     */
    public void bindAd(Ad ad) {
        nativeAd = (NativeAd) ad;
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }
        bindAdContent();
        if (adChoicesContainer != null) {
            addAdChoicesView(adChoicesContainer);
        }
        registerAdViews();
    }

    protected void bindAdContent() {
        adCallToAction.setText(nativeAd.getAdCallToAction());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), adImage);
    }

    protected void registerAdViews() {
        nativeAd.registerViewForInteraction(adRoot, Arrays.asList(new View[]{adCallToAction}));
    }

    protected void addAdChoicesView(FrameLayout container) {
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
            container.addView(adChoicesView);
        }
    }
}
