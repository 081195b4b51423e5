/*
 * Shows a user's photo with an optional online-status dot and badges panel, configured from XML
 * attributes. The constructor reads the attributes, then inflates one of three layouts chosen from
 * them. setProfile stores the profile, refreshes the dot and has the application's image loader
 * fetch the primary photo. When useSquare is set, measuring makes the height follow the width.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.Styleables;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.ui.widget.util.ScaleTypes;
import com.galbeto.sdk.util.DensityUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import tn.network.core.models.data.profile.Profile;

public class UserBasePhotoLayout extends RelativeLayout {

    private boolean showOnlineIndicator;
    private boolean useSquare;
    private boolean useRounded;
    private boolean showProfileBadges;
    private boolean isZoomable;
    /**
     * Stored as an ordinal and used as an index into ScaleTypes.VALUES.
     */
    private int scaleType;
    /**
     * Height-to-width factor read only when useSquare is set; zero or less means a plain square.
     */
    private float aspectRatio;

    private View onlineStatusView;
    private ImageView photoView;
    private UserProfileBadges badgesView;

    private Profile profile;

    public UserBasePhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        showOnlineIndicator = false;
        useSquare = false;
        useRounded = false;
        showProfileBadges = false;
        isZoomable = false;
        scaleType = ImageView.ScaleType.CENTER_CROP.ordinal();

        // Must precede initViews, since the chosen layout, scale type and badge visibility depend
        // on the attributes.
        readAttributes(attrs);
        initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.UserPhotoBaseLayout);
        try {
            scaleType = a.getInt(Styleables.UserPhotoBaseLayout_android_scaleType, ImageView.ScaleType.CENTER_CROP.ordinal());
            showOnlineIndicator = a.getBoolean(Styleables.UserPhotoBaseLayout_showOnlineIndicator, false);
            useSquare = a.getBoolean(Styleables.UserPhotoBaseLayout_useSquare, false);
            useRounded = a.getBoolean(Styleables.UserPhotoBaseLayout_useRounded, false);
            showProfileBadges = a.getBoolean(Styleables.UserPhotoBaseLayout_showProfileBadges, false);
            isZoomable = a.getBoolean(Styleables.UserPhotoBaseLayout_isZoomable, false);
        } finally {
            a.recycle();
        }
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getLayoutResId(), this, true);
        onlineStatusView = view.findViewById(ViewIds.user_photo_online_status);
        // No profile is set yet, so this hides the dot here; the flag is kept for later refreshes.
        setOnlineIndicatorVisible(showOnlineIndicator);
        photoView = (ImageView) view.findViewById(ViewIds.user_photo);
        photoView.setScaleType(ScaleTypes.VALUES[scaleType]);
        badgesView = (UserProfileBadges) view.findViewById(ViewIds.user_badges);
        if (showProfileBadges) {
            badgesView.setVisibility(View.VISIBLE);
        }
    }

    public void setProfile(@NonNull Profile profile) {
        this.profile = profile;
        // Only a profile with a status refreshes the dot; otherwise it keeps its previous state.
        if (this.profile.getStatus() != null)
            setOnlineIndicatorVisible(showOnlineIndicator);
        loadPhoto((DatingApplication) getContext().getApplicationContext());
    }

    /**
     * Expects a profile to be set. The avatar URL wins and the full-size URL is the fallback when
     * it is null or empty; with no primary photo the URL is null. Half the screen size serves as
     * both the minimum view size and the requested image size.
     */
    public void loadPhoto(DatingApplication app) {
        String url = profile.getPrimaryPhoto() == null
                ? null : TextUtils.isEmpty(profile.getPrimaryPhoto().getAvatarUrl())
                ? profile.getPrimaryPhoto().getFullSizeUrl()
                : profile.getPrimaryPhoto().getAvatarUrl();
        int photoSize = app.getEmojiImageLoader().getHalfScreenSize();
        photoView.setMinimumHeight(photoSize);
        photoView.setMinimumWidth(photoSize);
        app.getImageLoader()
                .displayPhoto(photoView, url, profile.getGender(), photoSize, photoSize, ScaleTypes.VALUES[scaleType]);
    }

    public Profile getProfile() {
        return profile;
    }

    public ImageView getPhotoView() {
        return photoView;
    }

    /**
     * With no profile the dot is hidden; otherwise visibility follows the flag and the background
     * is set to the profile's status icon even when hidden.
     */
    public void setOnlineIndicatorVisible(boolean visible) {
        showOnlineIndicator = visible;
        if (profile == null)
            onlineStatusView.setVisibility(GONE);
        else {
            if (showOnlineIndicator) {
                onlineStatusView.setVisibility(VISIBLE);
            } else {
                onlineStatusView.setVisibility(GONE);
            }
            onlineStatusView.setBackgroundResource(((DatingApplication) onlineStatusView.getContext().getApplicationContext())
                    .getEmojiImageLoader().getOnlineStatusIcon(profile));
        }
    }

    /**
     * useRounded beats isZoomable, so both true gives the rounded layout. This runs during
     * construction.
     */
    protected int getLayoutResId() {
        if (useRounded) {
            return LayoutIds.user_rounded_photo_layout;
        }

        if (isZoomable) {
            return LayoutIds.user_zoomable_photo_layout;
        }

        return LayoutIds.user_base_photo_layout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!useSquare) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Reusing the width spec as the height spec makes the view square when no ratio is
            // set.
            int newHeightSpec = widthMeasureSpec;
            if (aspectRatio > 0f) {
                // An exact width of 400 px with ratio 1.5 gives an exact height of 600 px; the
                // product is truncated to int.
                newHeightSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * aspectRatio), MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, newHeightSpec);
        }
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setCornerRadiusDp(int cornerRadius) {
        // Ignored unless the rounded layout is in use, as only then is the photo view cast to
        // RoundedImageView; dp is converted to pixels first.
        if (useRounded)
            ((RoundedImageView) photoView).setCornerRadius(DensityUtils.dpToPx(getContext(), (float) cornerRadius));
    }

    public void setCornerRadiusPx(int cornerRadius) {
        if (useRounded)
            ((RoundedImageView) photoView).setCornerRadius(cornerRadius);
    }
}
