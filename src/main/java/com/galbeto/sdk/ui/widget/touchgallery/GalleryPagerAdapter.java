package com.galbeto.sdk.ui.widget.touchgallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.DatingApplication;

import java.util.List;

import tn.network.core.models.data.Photo;

/**
 * Pager over a list of photos, one page per photo. Subclasses build the pages in
 * instantiateItem; each page view is also the key object.
 */
public abstract class GalleryPagerAdapter extends PagerAdapter {

    protected final DatingApplication application;
    protected List<Photo> photos;

    public GalleryPagerAdapter(Context context, List<Photo> photos) {
        this.application = (DatingApplication) context.getApplicationContext();
        this.photos = photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
