/*
 * Pager adapter that shows one zoomable photo page per entry of its photo list. instantiateItem
 * inflates a page, adds it to the container, binds the image through the overridable bindPhoto
 * hook and attaches a click listener. getItemPosition always answers POSITION_NONE, so each
 * notifyDataSetChanged, including those triggered by membership-change and chat-refresh events,
 * destroys and rebuilds every page with the current state.
 */
package com.galbeto.multisite.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.events.MembershipChangedEvent;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;
import com.galbeto.sdk.ui.widget.touchgallery.GalleryPagerAdapter;
import com.galbeto.sdk.ui.widget.touchgallery.ZoomableImageView;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Gender;

public class LikeOrNotPhotosAdapter extends GalleryPagerAdapter {

    /**
     * Read by bindPhoto when a page is built, so it must be set before pages are instantiated to
     * affect the placeholder.
     */
    protected Gender gender;
    protected String sourceName;

    public LikeOrNotPhotosAdapter(Context context) {
        super(context, new ArrayList<Photo>());
    }


    @Override public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added by hand, because a pager adapter must attach its own
        // page views to the container.
        View view = LayoutInflater.from(application).inflate(LayoutResources.like_or_not_viewpager_photo, null, false);
        container.addView(view);

        UserBasePhotoLayout photoSection = (UserBasePhotoLayout) view.findViewById(ViewIds.item_grid_user_photo);
        final Photo photo = photos.get(position);
        bindPhoto(photoSection, photo, position);
        ZoomableImageView userPhoto = (ZoomableImageView) photoSection.findViewById(ViewIds.user_photo);
        // The zoom state is reset before the page is shown, so a new page starts unzoomed.
        userPhoto.reset();
        userPhoto.setOnClickListener(new LikeOrNotPhotoClickListener(this));
        // The page index is stored as a string tag on the photo section.
        photoSection.setTag(String.valueOf(position));

        return view;
    }


    protected void bindPhoto(UserBasePhotoLayout photoLayout, Photo photo, int position) {
        // The image is requested as a square of half the screen size and center-cropped.
        int size = application.getEmojiImageLoader().getHalfScreenSize();

        application.getImageLoader().displayPhoto(
                photoLayout.getPhotoView(), photo.getFullSizeUrl(),
                gender,
                size, size, ImageView.ScaleType.CENTER_CROP);
    }


    public void onEvent(MembershipChangedEvent ev) {
        notifyDataSetChanged();
    }


    public void onEvent(ChatRefreshEvent ev) {
        notifyDataSetChanged();
    }

    @Override public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone, which is what lets
        // notifyDataSetChanged rebind all pages.
        return PagerAdapter.POSITION_NONE;
    }


    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public void setPhotos(List<Photo> photos){
        // Replaces the list without notifying; callers must call notifyDataSetChanged for the
        // pager to see it.
        this.photos = photos;

    }

    View.OnClickListener photoClickListener;

    public void setPhotoClickListener(View.OnClickListener l) {
        photoClickListener = l;
    }



}
