/*
 * Upgrade banner for the who-liked-me list, shown only to unpaid users who have at least one
 * who-liked-me item. Every constructor runs initViews, which hides the banner, inflates its layout
 * and wires the upgrade button. refresh then shows or hides the banner according to shouldShow.
 */
package com.galbeto.multisite.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.DatingApplication;

public class WhoLikedMeBanner extends LinearLayout {

    protected DatingApplication app;

    public WhoLikedMeBanner(Context context) {
        super(context);
        initViews(context);
    }

    public WhoLikedMeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WhoLikedMeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context ctx) {
        app = (DatingApplication) ctx.getApplicationContext();
        // Hidden before inflation, so the banner stays out of sight until refresh decides it
        // should appear.
        hide();
        initUpgradeButton();
        setBackgroundResource(ResourceIds.WhoLikedMe_Banner_BG);
    }

    protected void initUpgradeButton() {
        inflate(getContext(), LayoutResources.section_who_liked_me_banner, this).findViewById(ViewIds.upgrade_button)
                .setOnClickListener(new WhoLikedMeClickListener(this));
    }

    public boolean shouldShow() {
        // Both conditions are read on each call; a paid user or an empty who-liked-me list gives
        // false.
        return !app.getUserManager().getOwnProfile().isPaid() && !app.getWhoLikedMeManager().getItems().isEmpty();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void refresh() {
        if (shouldShow()) {
            show();
        } else {
            hide();
        }
    }

}
