/*
 * Shows small badge icons for a profile: new member, trusted and free chat. The badge size from
 * XML picks which inflated views serve as the new and trusted badges, so attributes are read
 * before views are looked up. bind then sets each badge's visibility from the profile and shows or
 * hides the whole panel.
 */
package com.galbeto.sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.Styleables;
import com.galbeto.sdk.ViewIds;

import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

public class UserProfileBadges extends RelativeLayout {
    private View newBadge;
    private View trustedBadge;
    private View freeChatBadge;

    /**
     * Kept when built from code, since only the attribute constructor reads a size.
     */
    private BadgeSize size = BadgeSize.SMALL;

    public UserProfileBadges(Context context) {
        super(context);
        initViews(context);
    }

    public UserProfileBadges(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews(context);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.UserProfileBadges);
        int size = a.getInt(Styleables.UserProfileBadges_badgeSize, 1);
        a.recycle();

        this.size = BadgeSize.fromValue(size);
    }

    protected void initViews(Context context) {
        inflate(context, LayoutIds.user_profile_badges, this);
        // NORMAL uses the normal-size views; every other size falls back to the small ones, while
        // the free-chat badge always uses its normal view.
        switch (size) {
            case NORMAL:
                newBadge = findViewById(ViewIds.user_badge_new_normal);
                trustedBadge = findViewById(ViewIds.user_badge_trusted_normal);
                break;
            default:
                newBadge = findViewById(ViewIds.user_badge_new_small);
                trustedBadge = findViewById(ViewIds.user_badge_trusted_small);
        }
        freeChatBadge = findViewById(ViewIds.user_badge_freechat_normal);
    }

    /**
     * Shows the badges that apply to the profile, or hides this view when the profile is null.
     */
    public void bind(Profile profile) {
        if (profile != null) {
            // The new badge needs a non-null status marked new; a missing status hides it.
            if (profile.getStatus() != null && profile.getStatus().isNew()) {
                newBadge.setVisibility(View.VISIBLE);
            } else {
                newBadge.setVisibility(View.GONE);
            }

            // The trusted badge also depends on the viewer, through canShowTrustedBadge.
            if (profile.isTrusted() && canShowTrustedBadge()) {
                trustedBadge.setVisibility(View.VISIBLE);
            } else {
                trustedBadge.setVisibility(View.GONE);
            }

            // Each link of the marks chain is null-checked, so any missing part hides the
            // free-chat badge.
            boolean showFreeCommunication = profile.getMarks() != null &&
                    profile.getMarks().getFreeCommunication() != null &&
                    profile.getMarks().getFreeCommunication().isShow();
            if (showFreeCommunication) {
                freeChatBadge.setVisibility(View.VISIBLE);
            } else {
                freeChatBadge.setVisibility(View.GONE);
            }

            show();
        } else {
            hide();
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Reads the signed-in user from the user manager; the trusted badge is allowed only when that
     * user is not female and not flagged as a scammer.
     */
    protected boolean canShowTrustedBadge() {
        DatingApplication app = ((DatingApplication) getContext().getApplicationContext());
        Profile me = app.getUserManager().getCurrentUser();
        return me.getGender() != Gender.FEMALE && !me.isScammer();
    }
}
