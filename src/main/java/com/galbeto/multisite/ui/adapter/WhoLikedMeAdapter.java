/*
 * Grid adapter for the users who liked the current user, keeping its cell views in a view holder
 * stored as each convertView's tag. For each cell the user id is looked up in the cached profiles.
 * A valid profile gets a half-screen thumbnail, blurred unless the own profile is paid, and a
 * "login, age" caption. An invalid profile has its caption and image cleared so a recycled cell
 * shows nothing stale.
 */
package com.galbeto.multisite.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.UserManager;
import com.galbeto.sdk.transformations.BlurTransformation;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

import java.util.List;

import tn.network.core.models.data.WhoLikedMeUser;
import tn.network.core.models.data.profile.Profile;

public class WhoLikedMeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<WhoLikedMeUser> users;
    private DatingApplicationMS app;
    private final UserManager userManager;

    public WhoLikedMeAdapter(Context context, List<WhoLikedMeUser> users) {
        app = (DatingApplicationMS) context.getApplicationContext();
        userManager = app.getUserManager();
        inflater = LayoutInflater.from(context);
        this.users = users;
    }


    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        final WhoLikedMeViewHolder holder;

        if (convertView == null) {
            // New cells look their views up once and keep them in the holder; recycled cells reuse
            // the holder from the tag.
            holder = new WhoLikedMeViewHolder(this);
            convertView = inflater.inflate(LayoutResources.grid_item_who_liked_me, viewGroup, false);
            holder.photo = (UserBasePhotoLayout) convertView.findViewById(ViewIds.photo);
            holder.basics = (TextView) convertView.findViewById(ViewIds.user_basics);
            convertView.setTag(holder);
        } else {
            holder = (WhoLikedMeViewHolder) convertView.getTag();
        }

        final String profileId = users.get(i).getId();
        // Profiles come only from the cache. For an invalid profile, the text and the photo view
        // are cleared.
        Profile profile = userManager.getCachedProfile(profileId);

        if (!userManager.isValidProfile(profile)) {
            // basics can be null when the layout has no user_basics view, so the caption is only
            // touched when present.
            if(holder.basics!= null){
                holder.basics.setText("");
            }
            // Clearing the drawable prevents a recycled cell from keeping the previous user's
            // photo.
            holder.photo.getPhotoView().setImageDrawable(null);
        } else {
            bindPhoto(holder, profile);
        }

        return convertView;
    }


    private void bindPhoto(WhoLikedMeViewHolder holder, Profile userProfile) {
        // A profile without a primary photo passes a null URL to the loader.
        String photo = userProfile.getPrimaryPhoto() == null ? null
                : userProfile.getPrimaryPhoto().getPreviewUrl();

        // Stays null for paid users, which loads the thumbnail unblurred.
        BlurTransformation transformation = null;

        int size = app.getEmojiImageLoader().getHalfScreenSize();

        if (!isPaidUser()) {
            transformation = new BlurTransformation(app);
        }
        app.getImageLoader().loadTransformedThumbnail(holder.photo.getPhotoView(),
                photo, userProfile.getGender(),
                transformation, size, size);

        bindName(holder, userProfile);

    }


    private boolean isPaidUser() {
        return app.getUserManager().getOwnProfile().isPaid();
    }


    private void bindName(WhoLikedMeViewHolder holder, Profile userProfile) {
        if (holder.basics != null) {
            // Example: login "user1" with age 30 shows "user1, 30".
            holder.basics.setText(userProfile.getLogin() + ", " + userProfile.getAge());
        }
    }

}
