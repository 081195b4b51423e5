/*
 * Search-list banner that advertises one purchasable feature with a background, an icon, text and
 * a button, and starts the purchase when tapped. bindFeature maps the feature to its text and
 * image resources and a payment zone, then fills the views. It attaches a single
 * FeatureBannerClickListener to both the container and the button. Subclasses can supply another
 * layout through getLayoutResId, as long as it has the same view ids.
 */
package com.galbeto.multisite.ui.widget.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.payment.checkout.PaymentManager;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.ui.widget.ShadowButton;

import tn.multisite.api.data.Feature;

public class FeatureBannerItem extends FrameLayout {
    protected AppCompatImageView iconView;
    protected AppCompatImageView backgroundView;
    protected TextView textView;
    protected ShadowButton button;
    protected View containerView;
    protected DatingApplicationMS app;

    public FeatureBannerItem(@NonNull Context context) {
        super(context);
        initViews();
    }

    protected int getLayoutResId() {
        return LayoutResources.item_search_feature_banner;
    }

    protected void initViews() {
        inflate(getContext(), getLayoutResId(), this);

        backgroundView = (AppCompatImageView) findViewById(ViewIds.background_feature);
        iconView = (AppCompatImageView) findViewById(ViewIds.icon_feature);
        textView = (TextView) findViewById(ViewIds.text_feature_banner);
        button = (ShadowButton) findViewById(ViewIds.feature_button);
        containerView = findViewById(ViewIds.banner_container);

        // app is set last; nothing in this class reads it until bindFeature.
        app = (DatingApplicationMS) getContext().getApplicationContext();
    }

    public void bindFeature(Feature feature) {
        // A null feature leaves the banner untouched, including any click listener from an earlier
        // bind.
        if (feature != null) {
            PaymentZone zone = null;
            PaymentManager manager = (PaymentManager) app.getPaymentManager();

            Feature.BannerInfo info = null;
            // FREE_TO_COMMUNICATE and VIP_IN_SEARCH share the SEARCH_FEATURE_BANNER zone, while
            // INCOGNITO and LIKEBOOK_PRIORITY each have their own. For example, INCOGNITO shows
            // the incognito text, button label, icon and background, and buys in INCOGNITO_SEARCH.
            switch (feature) {
                case FREE_TO_COMMUNICATE: {
                    info = new Feature.BannerInfo(
                            StringResourceIds.feature_banner_connect,
                            StringResourceIds.feature_banner_connect_button,
                            DrawableRes2.icon_banner_search_connect,
                            DrawableRes2.bg_banner_seach_connect
                    );
                    zone = PaymentZone.SEARCH_FEATURE_BANNER;
                    break;
                }
                case VIP_IN_SEARCH: {
                    info = new Feature.BannerInfo(
                            StringResourceIds.feature_banner_top,
                            StringResourceIds.feature_banner_top_button,
                            DrawableRes2.icon_banner_search_topsearch,
                            DrawableRes2.bg_banner_search_topsearch
                    );
                    zone = PaymentZone.SEARCH_FEATURE_BANNER;
                    break;
                }
                case INCOGNITO: {
                    info = new Feature.BannerInfo(
                            StringResourceIds.feature_banner_incognito,
                            StringResourceIds.feature_banner_incognito_button,
                            DrawableRes2.icon_banner_search_incognito,
                            DrawableRes2.bg_banner_seach_incognito
                    );
                    zone = PaymentZone.INCOGNITO_SEARCH;
                    break;
                }
                case LIKEBOOK_PRIORITY: {
                    info = new Feature.BannerInfo(
                            StringResourceIds.feature_banner_likebook_priority,
                            StringResourceIds.feature_banner_likebook_priority_button,
                            DrawableRes2.icon_banner_search_likebook_priority,
                            DrawableRes2.bg_banner_seach_likebook_priority
                    );
                    zone = PaymentZone.LIKEBOOK_PRIORITY_SEARCH;
                    break;
                }
                // Any other feature leaves info and zone null, so nothing is bound and the views
                // keep their previous content.
                default:
                    break;
            }

            // Every case above sets both values together, so this check fails only for the default
            // branch.
            if (info != null && zone != null) {
                backgroundView.setImageResource(info.backgoundRes);
                iconView.setImageResource(info.iconRes);
                textView.setText(info.contentTextRes);
                button.setText(info.buttonTextRes);
                setBannerClickListener(new FeatureBannerClickListener(this, feature, zone));
            }
        }
    }

    protected void setBannerClickListener(OnClickListener listener) {
        // The same listener goes on the container and the button, so a tap on either buys the same
        // feature in the same zone.
        containerView.setOnClickListener(listener);
        button.setOnClickListener(listener);
    }
}
