/*
 * Side-menu header showing the signed-in user's login with age, photo and city with country. init
 * inflates the layout, looks up the views once and binds the own profile if it is already loaded.
 * While attached, the header is registered on the event bus, and each ChatRefreshEvent re-reads
 * the own profile and binds it again. Attaching also sets one shared click listener on the root,
 * the name and the photo. Detaching unregisters from the bus, so a detached header gets no further
 * events.
 */
package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

import tn.multisite.api.data.ProfileMs;

public class LeftMenuHeader extends FrameLayout {

    private UserBasePhotoLayout photoLayout;
    private View headerRoot;
    private TextView nameView;
    private TextView locationView;
    DatingApplicationMS app;
    private OnClickListener clickListener = new LeftMenuHeaderClickListener(this);

    public LeftMenuHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeftMenuHeader(Context context) {
        super(context);
        init();
    }

    public LeftMenuHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        inflate(getContext(), LayoutResources.left_menu_header, this);
        // app has to be set before the own profile is read below and before onAttachedToWindow
        // reaches the event bus.
        app = (DatingApplicationMS) getContext().getApplicationContext();
        photoLayout = (UserBasePhotoLayout) findViewById(ViewIds.side_menu_header_user_photo);
        headerRoot = findViewById(ViewIds.header_root);
        nameView = (TextView) findViewById(ViewIds.side_menu_header_name);
        locationView = (TextView) findViewById(ViewIds.side_menu_header_location);
        ProfileMs profile = app.getUserManager().getOwnProfile();
        if (profile != null) {
            bindProfile(profile);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        app.getEventBus().register(this);
        // Click listeners are set on attach rather than in init, and the same listener instance
        // serves all three views.
        headerRoot.setOnClickListener(clickListener);
        nameView.setOnClickListener(clickListener);
        photoLayout.setOnClickListener(clickListener);
    }

    private void bindProfile(ProfileMs profile) {
        // Example: login "sam" and age 30 give "sam, 30".
        nameView.setText(String.format("%s, %d", profile.getLogin(), profile.getAge()));
        // A profile without a primary photo passes a null URL, and loadUserPhoto also receives the
        // gender.
        String url = profile.getPrimaryPhoto() == null ? null : profile.getPrimaryPhoto().getPreviewUrl();
        app.getImageLoader().loadUserPhoto(photoLayout.getPhotoView(), url, profile.getGender());
        // The location view is optional in the layout, so its absence only skips this step; when
        // present, getGeo() must be non-null.
        if (locationView != null) {
            locationView.setText(String.format("%s, %s", profile.getGeo().getCity(), profile.getGeo().getCountry()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Matches the register in onAttachedToWindow.
        app.getEventBus().unregister(this);
    }

    /**
     * Receives each ChatRefreshEvent posted while this header is registered on the event bus.
     */
    public void onEvent(ChatRefreshEvent event) {
        // bindProfile dereferences the profile, so binding is skipped while the own profile is
        // not yet loaded.
        ProfileMs profile = app.getUserManager().getOwnProfile();
        if (profile != null) {
            bindProfile(profile);
        }
    }
}
