/*
 * Activity-list row that shows a Facebook native ad with an icon, a title, a call-to-action and an
 * AdChoices badge. It replaces the parent's initViews with its own view lookup. bindAd fills the
 * views from a loaded NativeAd and registers them for interaction. The AdChoices view is created
 * once per row and pinned to the top-right of the ad container.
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.Arrays;

public class FbAdActivityListItemRep extends FbAdActivityListItem {

    protected View adRoot;
    protected ImageView adIcon;
    protected TextView adTitle;
    protected TextView adCta;
    protected AdChoicesView adChoicesView;
    protected FrameLayout adContainer;

    public FbAdActivityListItemRep(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutResources.list_item_activities_fb_ad_rep;
    }

    @Override
    protected void initViews() {
        // Does not call super, so only these views are looked up; adChoicesView stays null until
        // the first bindAd.
        inflate(getContext(), getLayoutResId(), this);

        adRoot = findViewById(ViewIds.ad_root);
        adIcon = (ImageView) findViewById(ViewIds.ad_icon);
        adContainer = (FrameLayout) findViewById(ViewIds.ad_container);
        adTitle = (TextView) findViewById(ViewIds.ad_title);
        adCta = (TextView) findViewById(ViewIds.ad_cta);
    }

    @Override
    public void bindAd(Ad ad) {
        NativeAd nativeAd = (NativeAd) ad;

        // A null or unloaded ad leaves the row unchanged, keeping whatever ad was bound before.
        if (nativeAd == null || !nativeAd.isAdLoaded())
            return;

        // Clears any earlier interaction registration of this ad before it is registered again at
        // the end of the method.
        nativeAd.unregisterView();

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);

        adTitle.setText(nativeAd.getAdTitle());
        adCta.setText(nativeAd.getAdCallToAction());

        // The badge is built only with the first ad and kept for later binds, so it stays tied to
        // that first NativeAd. It is inserted at index 0 and then brought to front so it draws
        // above its siblings.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
            adContainer.addView(adChoicesView, 0);

            positionAdChoices();
            adChoicesView.bringToFront();
        }

        nativeAd.registerViewForInteraction(adRoot, Arrays.asList(new View[]{adCta, adTitle, adIcon}));
    }

    protected void positionAdChoices() {
        // The cast to FrameLayout.LayoutParams holds because the badge was added to adContainer,
        // which is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adChoicesView.getLayoutParams();
        int topMargin = getResources().getDimensionPixelSize(DimenIds.Fb_Ad_AdChoices_Margin_Activity);
        int rightMargin = getResources().getDimensionPixelSize(DimenIds.Fb_Ad_AdChoices_Margin_Activity_Right);

        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = rightMargin;
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        adChoicesView.setLayoutParams(layoutParams);
    }
}
