package com.galbeto.sdk.ui.widget.touchgallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Photo pager that leaves drags to the current photo while that photo is zoomed in.
 */
public class ZoomGalleryViewPager extends ViewPager {

    /**
     * Photo of the page on screen; set by the adapter.
     */
    public ZoomableImageView currentImage;

    public ZoomGalleryViewPager(Context context) {
        super(context);
    }

    public ZoomGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (currentImage != null && currentImage.isZoomed()) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
