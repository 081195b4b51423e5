/*
 * Variant side-menu header that shows only the signed-in user's login and photo. init inflates the
 * header layout, looks up the views and binds the own profile if the network manager reports a
 * login. While attached it is registered on the event bus, and each ChatRefreshEvent binds the
 * current own profile again. Each attach also sets the shared click listener on the name, the
 * photo and the header view.
 */
package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

import tn.multisite.api.data.ProfileMs;

public class LeftMenuHeaderCpd extends FrameLayout {

    private UserBasePhotoLayout photoLayout;
    private TextView nameView;
    private View headerView;
    DatingApplicationMS app;
    private OnClickListener clickListener = new LeftMenuHeaderCpdClickListener(this);

    public LeftMenuHeaderCpd(Context context) {
        super(context);
        init();
    }

    protected void init() {
        generateDefaultLayoutParams();
        inflate(getContext(), LayoutResources.left_menu_header, this);
        app = (DatingApplicationMS) getContext().getApplicationContext();
        photoLayout = (UserBasePhotoLayout) findViewById(ViewIds.side_menu_header_user_photo);
        nameView = (TextView) findViewById(ViewIds.side_menu_header_name);
        headerView = findViewById(ViewIds.side_menu_header);
        // bindProfile needs a non-null profile, so this branch relies on a logged-in state having
        // an own profile.
        if (app.getNetworkManager().isLoggedIn()) {
            bindProfile(app.getUserManager().getOwnProfile());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        nameView.setOnClickListener(clickListener);
        photoLayout.setOnClickListener(clickListener);
        headerView.setOnClickListener(clickListener);
        // Unregistering before registering means a second attach without a detach does not add a
        // registration on top of the first.
        app.getEventBus().unregister(this);
        app.getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        app.getEventBus().unregister(this);
    }

    public void bindProfile(ProfileMs profile) {
        // Only the login is shown here, with no age or location, unlike LeftMenuHeader.
        nameView.setText(profile.getLogin());
        String url = profile.getPrimaryPhoto() == null ? null : profile.getPrimaryPhoto().getPreviewUrl();
        app.getImageLoader().loadUserPhoto(photoLayout.getPhotoView(), url, profile.getGender());
    }

    public void onEvent(ChatRefreshEvent event) {
        ProfileMs profile = app.getUserManager().getOwnProfile();
        // Skips binding while no own profile is available, because bindProfile dereferences it.
        if (profile != null) {
            bindProfile(profile);
        }
    }
}
