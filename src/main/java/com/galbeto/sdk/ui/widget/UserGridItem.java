/*
 * Shows one profile as a search-grid cell: a photo section plus optional name, age, location,
 * badges, photo count and action views, any of which the layout may omit. The constructor inflates
 * the layout named by getLayoutResId and looks up the views in initViews; subclasses override
 * these and the bind methods to change layout and text. onProfile then pushes a profile into every
 * view that exists. The app-wide resource flag attrsVisible decides whether online status goes on
 * the photo or beside the text.
 */
package com.galbeto.sdk.ui.widget;

import com.galbeto.sdk.model.GATracking;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.binding.ProfileCallback;
import com.galbeto.sdk.util.ViewUtils;

import tn.network.core.models.data.profile.Profile;

public class UserGridItem extends FrameLayout implements ProfileCallback {

    protected DatingApplication app;
    /**
     * Contains the avatar, online status and badges
     */
    protected UserBasePhotoLayout photoLayout;
    /**
     * optional
     */
    protected UserProfileBadges badges;
    protected TextView locationView;
    protected TextView nameView;
    protected TextView ageView;
    protected TextView basicsView;
    private UserActionsView actionsView;
    private TextView photosCountView;
    private View basicsShadow;

    protected boolean attrsVisible;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initViews attaches it.
     */
    private OnClickListener clickListener = new PhotoClickListener(this);

    public UserGridItem(Context context) {
        super(context);

        // Overridable and called from the constructor, so a subclass override runs before that
        // subclass's own field initializers.
        initViews();
    }

    protected void initViews() {
        app = (DatingApplication) getContext().getApplicationContext();
        inflate(getContext(),getLayoutResId(),this);

        photoLayout = (UserBasePhotoLayout) findViewById(ViewIds.photo_section);
        photoLayout.setOnClickListener(clickListener);
        photoLayout.setClickable(true);

        // base layout can show profile status
        attrsVisible = app.getResources().getBoolean(ResourceIds.Search_Grid_Item_Photo_AttrsVisible);
        photoLayout.setOnlineIndicatorVisible(attrsVisible);

        // optional - bottom-panel
        actionsView = (UserActionsView) findViewById(ViewIds.user_actions);
        if (actionsView != null) {
            actionsView.setTrackingCategory(GATracking.Category.SEARCH);
        }
        // optional - badges panel
        badges = (UserProfileBadges) findViewById(ViewIds.user_badges);
        // optional - location view
        locationView = (TextView) findViewById(ViewIds.user_location);
        // optional - name view
        nameView = (TextView) findViewById(ViewIds.user_screenname);
        // optional - age view
        ageView = (TextView) findViewById(ViewIds.user_age);
        // optional - basics view (status, online)
        basicsView = (TextView) findViewById(ViewIds.user_basics);
        // optional - photo count
        photosCountView = (TextView) findViewById(ViewIds.user_photos_count);

        basicsShadow = findViewById(ViewIds.user_basics_shadow);
    }

    protected void setPhotoAttrsVisible(boolean visible) {
        photoLayout.setOnlineIndicatorVisible(visible);
    }

    /**
     * Logs a search-grid user click and opens the profile currently held by the photo layout,
     * passing the layout too.
     */
    protected void onItemClicked() {
        app.getAnalyticsManager().trackEvent(GATracking.Category.SEARCH_GRID, GATracking.Action.CLICK, GATracking.Label.USER);
        app.getFragmentMediator().showProfileInView(photoLayout.getProfile(),photoLayout);
    }

    protected int getLayoutResId() {
        return LayoutIds.grid_item_search_result;
    }

    @Override
    public void onProfile(Profile profile) {
        // setProfile comes first so the photo layout holds the profile before bindBasics toggles
        // its indicator and before any click reads it.
        photoLayout.setProfile(profile);
        bindName(profile);
        bindAge(profile);

        // bindName writes to basicsView, so both text views can show the login.
        if (nameView != null)
            nameView.setText(profile.getLogin());
        if (actionsView != null)
            actionsView.onProfile(profile);
        bindBasics(profile);
        if (locationView != null && profile.getGeo() != null)
            locationView.setText(profile.getGeo().getCity());
        if (badges != null)
            badges.bind(profile);
        if (photosCountView != null)
            photosCountView.setText(String.valueOf(profile.getPhotoCount()));
        if (basicsShadow != null)
            basicsShadow.setVisibility(VISIBLE);
        
        // Gives each photo section a per-profile transition name; for example id 42 gives
        // avatar42.
        ViewUtils.setTransitionName(photoLayout, "avatar" + profile.getId());
    }

    public void bindAge(Profile profile) {
        if (ageView != null)
            ageView.setText(", " + profile.getAge());
    }

    public void bindName(Profile profile) {
        if (basicsView != null)
            basicsView.setText(profile.getLogin());
    }

    protected void bindBasics(Profile profile) {
        if (!attrsVisible) { // then show online status on basics view
            // Falls back to nameView when the layout has no basics view; the status icon becomes
            // the left compound drawable.
            TextView online = basicsView != null ? basicsView : nameView;
            online.setCompoundDrawablesWithIntrinsicBounds(app.getEmojiImageLoader().getOnlineStatusIcon(profile), 0, 0, 0);
        } else
            photoLayout.setOnlineIndicatorVisible(attrsVisible);
    }


}
