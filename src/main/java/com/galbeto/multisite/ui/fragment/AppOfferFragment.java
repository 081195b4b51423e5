/*
 * Drawer screen that shows a single native Facebook Audience Network ad for the MENU placement.
 * onActivityCreated binds the views and fetches the delayed-task and ad managers. onStart requests
 * a menu ad and starts ExitTimeoutTask with a 3000 ms delay under a fixed tag; that task is
 * cancelled on pause or when any AdLoadedEvent arrives. A loaded menu ad fills the text, button
 * and images, adds one AdChoices badge and registers the views for clicks.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.events.AdLoadedEvent;
import com.galbeto.multisite.manager.AdPlacement;
import com.galbeto.multisite.manager.FbAudienceNetworkManager;
import com.galbeto.multisite.task.DelayedTask;
import com.galbeto.multisite.task.DelayedTaskManager;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.ui.widget.ShadowButton;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.util.Arrays;

public class AppOfferFragment extends BaseDrawerFragment {

    /**
     * Built with the fragment; onStart schedules it under the tag that both cancel paths use.
     */
    private Runnable exitTimeoutTask = new ExitTimeoutTask(this);
    private View rootView;
    private ImageView adImage;
    private ImageView adIcon;
    private TextView adTitle;
    private TextView adBody;
    private ShadowButton adButton;
    private FbAudienceNetworkManager adManager;
    private AdChoicesView adChoicesView;
    private DelayedTaskManager delayedTasks;
    private NativeAd nativeAd;

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so the fragment's view exists for the lookups.
        onDataChanged();
        DatingApplicationMS app = (DatingApplicationMS) getApp();
        // Both managers are set before onStart, which uses them; a lifecycle that skipped this
        // step would fail there.
        delayedTasks = app.getNotificationTagManager();
        adManager = app.getFbAudienceNetworkManager();
    }


    private void onDataChanged()
    {
        View root = getView();
        rootView = root.findViewById(ViewIds.app_offer_root);
        adImage = (ImageView) root.findViewById(ViewIds.ad_image);
        adIcon = (ImageView) root.findViewById(ViewIds.ad_icon);
        adTitle = (TextView) root.findViewById(ViewIds.ad_title);
        adBody = (TextView) root.findViewById(ViewIds.ad_text);
        adButton = (ShadowButton) root.findViewById(ViewIds.ad_button);
    }


    @Override protected int getLayoutId()
    {
        return LayoutResources.fragment_app_offer;
    }


    @Override public void onStart()
    {
        super.onStart();
        adManager.showAdFor(AdPlacement.MENU);
        // Scheduling and running use the same tag string, which must match the one cancelled in
        // getTopMarginOffset.
        delayedTasks.schedule("exit_from_app_offers_fragment_tag", new DelayedTask(exitTimeoutTask, 3000L));
        delayedTasks.run("exit_from_app_offers_fragment_tag");
    }

    @Override public void onPause()
    {
        super.onPause();
        // Cancelling on pause stops the timeout from firing while the screen is not in front.
        getTopMarginOffset();
    }

    private void getTopMarginOffset() {
        // Cancels the task scheduled in onStart; both onPause and onEvent call it.
        delayedTasks.cancel("exit_from_app_offers_fragment_tag");
    }

    @Override public String getMenuName()
    {
        return "APP_OFFERS";
    }


    @Override public String getTitle()
    {
        return getString(StringResourceIds.app_of_the_day);
    }


    @Override protected GATracking.Pages getTrackingPage()
    {
        return GATracking.Pages.FB_APP_OFFER;
    }


    public void onEvent(AdLoadedEvent event) {
        // Any ad arrival stops the timeout, even for another placement, but only MENU ads are
        // displayed.
        getTopMarginOffset();

        if (event.getPlacement() == AdPlacement.MENU) {
            onAdLoaded(event.getAd());
        }
    }

    private void onAdLoaded(Ad ad) {
        // The cast expects a NativeAd. A null or not-loaded ad returns early and leaves the views
        // untouched.
        nativeAd = (NativeAd) ad;

        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            return;
        }

        NativeAd.Image iconMedia = nativeAd.getAdIcon();
        NativeAd.Image imageMedia = nativeAd.getAdCoverImage();
        NativeAd.downloadAndDisplayImage(iconMedia, adIcon);
        NativeAd.downloadAndDisplayImage(imageMedia, adImage);

        adTitle.setText(nativeAd.getAdTitle());
        adBody.setText(nativeAd.getAdBody());
        adButton.setText(nativeAd.getAdCallToAction());
        adButton.setVisibility(View.VISIBLE);
        getView().findViewById(ViewIds.ad_subtitle).setVisibility(View.VISIBLE);

        // Guarded so repeated loads reuse one AdChoices view instead of stacking badges in the
        // container.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
            ((FrameLayout) getView().findViewById(ViewIds.ad_image_container)).addView(adChoicesView, 0);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adChoicesView.getLayoutParams();
            // Equal top and right margins with TOP|RIGHT gravity pin the badge to the container's
            // top-right corner. bringToFront keeps it above the other children despite being
            // inserted at index 0.
            layoutParams.topMargin = layoutParams.rightMargin = getResources().getDimensionPixelSize(DimenIds.Fb_Ad_AdChoices_Margin);
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            adChoicesView.setLayoutParams(layoutParams);
            adChoicesView.bringToFront();
        }

        // Only the title, button, cover image and icon are clickable; the body text is left out of
        // the list.
        nativeAd.registerViewForInteraction(rootView, Arrays.asList(new View[]{adTitle, adButton, adImage, adIcon}));
    }


    @Override public void onDestroy() {
        super.onDestroy();
        // View and task-manager references are cleared; nativeAd and adManager are not.
        rootView = null;
        adImage = null;
        adIcon = null;
        adTitle = null;
        adBody = null;
        adButton = null;
        adChoicesView = null;
        delayedTasks = null;
    }
}
