/*
 * Larger grid-search Facebook native ad tile. On top of what the parent binds, it adds an icon and
 * a title, sets the call-to-action text, and registers the button, icon, title and image for
 * interaction. It overrides the parent's hooks for view lookup, content binding, registration and
 * the AdChoices badge. The fields nativeAd, adRoot, adImage, adCallToAction and adChoicesView come
 * from the parent.
 */
package com.galbeto.multisite.ui.widget.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.Arrays;

public class FbAdGridSearchItemBig extends FbAdGridSearchItem {

    protected ImageView adIconView;
    protected TextView adTitleView;

    public FbAdGridSearchItemBig(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutResources.grid_item_search_fb_ad_big;
    }

    @Override
    protected void initViews() {
        // The parent's views are found first, then the two extra views this layout adds.
        super.initViews();

        adIconView = (ImageView) findViewById(ViewIds.ad_icon);
        adTitleView = (TextView) findViewById(ViewIds.ad_title);
    }

    @Override
    protected void findAdImageView() {
        adImage = (ImageView) findViewById(ViewIds.ad_image);
    }

    @Override
    protected void bindAdContent() {
        super.bindAdContent();

        // Clears any earlier interaction registration of this ad before registerAdViews registers
        // it again.
        nativeAd.unregisterView();
        adCallToAction.setText(nativeAd.getAdCallToAction());
        adTitleView.setText(nativeAd.getAdTitle());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIconView);
    }

    @Override
    protected void registerAdViews() {
        nativeAd.registerViewForInteraction(adRoot, Arrays.asList(new View[]{adCallToAction, adIconView, adTitleView, adImage}));
    }

    @Override
    protected void addAdChoicesView(FrameLayout container) {
        // Created only on the first call, so later binds keep the badge built for the first ad.
        // The right and top margins share one dimension, the gravity pins the badge top-right, and
        // bringToFront draws it above its siblings.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
            container.addView(adChoicesView, 0);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adChoicesView.getLayoutParams();
            layoutParams.rightMargin = layoutParams.topMargin = getResources().getDimensionPixelSize(DimenIds.Fb_Ad_AdChoices_Margin_Grid_Big);
            layoutParams.gravity = Gravity.TOP|Gravity.RIGHT;
            adChoicesView.setLayoutParams(layoutParams);

            adChoicesView.bringToFront();
        }
    }
}
