package com.galbeto.sdk.ui.widget.hphotolist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galbeto.sdk.DatingApplication;

import java.util.Collections;
import java.util.List;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Profile;

/**
 * Photos of one profile for a HorizontalPhotoList, each itemWidth wide and itemWidth * heightRatio
 * high. An overlay can darken the photos.
 */
public class HorizontalPhotoAdapter extends BaseAdapter {

    private static final int OVERLAY_COLOR = Color.argb(0x40, 0, 0, 0);

    protected final LayoutInflater inflater;
    protected final DatingApplication application;
    protected int itemWidth;
    protected float heightRatio = 1f;
    protected boolean showOverlay = true;
    protected boolean editable;
    private Profile profile;

    public HorizontalPhotoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        application = (DatingApplication) context.getApplicationContext();
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
        notifyDataSetChanged();
    }

    private List<Photo> getPhotos() {
        return profile == null || profile.getPhotos() == null ? Collections.<Photo>emptyList() : profile.getPhotos();
    }

    public Photo getPhoto(int position) {
        return getPhotos().get(position);
    }

    @Override
    public int getCount() {
        return getPhotos().size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout item = (FrameLayout) convertView;
        ImageView photoView;
        if (item == null) {
            item = new FrameLayout(inflater.getContext());
            item.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, (int) (itemWidth * heightRatio)));
            photoView = new ImageView(inflater.getContext());
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            photoView = (ImageView) item.getChildAt(0);
        }
        if (showOverlay) {
            photoView.setColorFilter(OVERLAY_COLOR);
        } else {
            photoView.clearColorFilter();
        }
        application.getImageLoader().loadUserPhoto(photoView, getPhoto(position).getFullSizeUrl(), profile.getGender());
        return item;
    }
}
