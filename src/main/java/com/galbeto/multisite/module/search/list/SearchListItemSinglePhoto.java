/*
 * A search-results list item that shows one profile photo with the user's name, age, city, badges,
 * online status and photo count. It inflates its layout in initViews and looks up the child views.
 * onProfile fills them from a Profile. Subclasses can supply another layout or photo setup through
 * the protected hooks, and the text and photo listeners route clicks to onProfileClicked.
 */
package com.galbeto.multisite.module.search.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.binding.ProfileCallback;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.GATracking.Action;
import com.galbeto.sdk.model.GATracking.Category;
import com.galbeto.sdk.model.GATracking.Label;
import com.galbeto.sdk.ui.widget.UserActionsView;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;
import com.galbeto.sdk.ui.widget.UserProfileBadges;
import com.galbeto.sdk.util.ViewUtils;

import tn.network.core.models.data.profile.Profile;

public class SearchListItemSinglePhoto extends FrameLayout implements ProfileCallback {
    protected TextView photosCountText, basicsText, locationText;
    protected ImageView onlineStatus;
    protected UserActionsView actionsView;
    protected DatingApplication app;
    protected UserProfileBadges badges;
    private View basicsShadow;

    protected UserBasePhotoLayout photoLayout;
    /**
     * Tracking category for the actions view and for profile clicks; set to SEARCH in initViews.
     */
    private GATracking.Category category;
    /**
     * Field initializers run before the constructor body, so both listeners already exist when
     * initViews attaches them.
     */
    protected OnClickListener textClickListener = new ProfileTextClickListener(this);
    protected OnClickListener photoClickListener = new PhotoClickListener(this);

    public SearchListItemSinglePhoto(Context context) {
        super(context);
        initViews();
    }

    public SearchListItemSinglePhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Subclasses override this to use a different layout. Views that such a layout omits come back
     * null and are skipped by the null checks below.
     */
    protected int getLayoutId() {
        return LayoutResources.widget_search_list_single_photo;
    }

    protected void initViews() {
        // Inflation must come first; every findViewById below depends on the inflated children.
        inflate(getContext(), getLayoutId(), this);
        app = (DatingApplication) getContext().getApplicationContext();
        initPhotoLayout();
        category = GATracking.Category.SEARCH;
        actionsView = (UserActionsView) findViewById(ViewIds.user_actions);
        actionsView.setTrackingCategory(category);
        badges = (UserProfileBadges) findViewById(ViewIds.user_badges);
        onlineStatus = (ImageView) findViewById(ViewIds.status_online);
        basicsText = (TextView) findViewById(ViewIds.user_basics);
        if (basicsText != null) basicsText.setOnClickListener(textClickListener);
        locationText = (TextView) findViewById(ViewIds.user_location);
        if (locationText != null) locationText.setOnClickListener(textClickListener);
        photosCountText = (TextView) findViewById(ViewIds.user_photos_count);
        basicsShadow = findViewById(ViewIds.user_basics_shadow);
    }

    /**
     * Unlike the optional text views, the photo section is not null-checked, so any layout must
     * provide it.
     */
    protected void initPhotoLayout() {
        photoLayout = (UserBasePhotoLayout) findViewById(ViewIds.photo_section);
        photoLayout.setOnClickListener(photoClickListener);
        photoLayout.setClickable(true);
    }

    protected void bindPhoto(Profile profile) {
        photoLayout.setProfile(profile);
    }

    @Override
    public void onProfile(Profile profile) {
        bindPhoto(profile);
        actionsView.onProfile(profile);
        if (onlineStatus != null)
            onlineStatus.setImageResource(app.getEmojiImageLoader().getOnlineStatusIcon(profile));
        if (locationText != null) {
            // The bound profile is stored as each text view's tag so a click on that view can
            // recover which profile it shows.
            locationText.setText(profile.getGeo().getCity());
            locationText.setTag(profile);
        }
        if (basicsText != null) {
            // Example: login "anna" and age 25 give "anna, 25".
            final String basicsLabel = new StringBuilder(profile.getLogin())
                    .append(", ").append(profile.getAge()).toString();
            basicsText.setText(basicsLabel);
            basicsText.setTag(profile);
        }
        if (badges != null) {
            badges.bind(profile);
        }
        if (photosCountText != null) {
            photosCountText.setText(String.valueOf(profile.getPhotoCount()));
        }
        if (basicsShadow != null) {
            basicsShadow.setVisibility(VISIBLE);
        }
        setContentDescription(profile.getGender().getName());
        // Including the id keeps transition names unique across list items, e.g. id "42" gives
        // "avatar42", which the shared-element transition uses.
        ViewUtils.setTransitionName(photoLayout, "avatar" + profile.getId());
    }

    /**
     * The click is tracked even when profile is null; navigation only happens with a profile.
     * photoLayout is passed along as the view the profile screen opens from.
     */
    final void onProfileClicked(Profile profile) {
        app.getAnalyticsManager().trackEvent(category, GATracking.Action.CLICK, GATracking.Label.USER);
        if (profile != null) {
            app.getFragmentMediator().showProfileInView(profile, photoLayout);
        }
    }

    public UserBasePhotoLayout getPhotoLayout() {
        return photoLayout;
    }
}
