/*
 * Wraps a ViewSwitcher around two children, a progress bar at child index 0 and an image view at
 * index 1, and flips between a loading state that shows the bar and clears the image and a normal
 * state that shows the image. setImage accepts a bitmap only for the url last passed to
 * setLoadUrl, shows it, and notifies an optional ImageSetCallback. After a new image,
 * requestUpdateBounds defers resizing to the next onLayout, where the view's height is set from
 * its width and the drawable's aspect ratio. The image view's drawable is detached in recycle and
 * again on finalization.
 */
package com.brivavik.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.brivavik.utils.Debug;
import com.brivavik.utils.R;

/**
 * Extended image switcher,
 * supports: custom progress bar size set in xml layout,
 * set image and progress switching
 * correct recycle of images and resources,
 */

public class ProgressImageSwitcher extends ViewSwitcher {
    public static final int STATE_NORMAL = 1;
    public static final int STATE_LOADING = 2;

    private final String TAG = "ProgressImageSwitcher";
    private ImageView imageView;
    private ProgressBar progressBar;
    private int progressBarWidth = 30;
    private int progressBarHeight = 30;

    private String loadUrl;
    private boolean imageIsNew = false;
    /**
     * Starts in loading, matching the progress bar being child 0, which a ViewSwitcher displays
     * first.
     */
    private int currentState = STATE_LOADING;
    private final int IMAGE_VIEW_INDEX = 1;
    private final int PROGRESS_BAR_INDEX = 0;

    public ProgressImageSwitcher(Context context) {
        super(context);
        init(null);
    }

    public ProgressImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ProgressImageSwitcher);

        // Indexes 0 and 1 are the first and second entries of the styleable array; the fields'
        // defaults are kept when an attribute is absent.
        progressBarWidth = (int) a.getDimension(0, progressBarWidth);
        progressBarHeight = (int) a.getDimension(1, progressBarHeight);
        a.recycle();

        // The dimensions must be read before init, which builds the progress bar's layout params
        // from them.
        init(attrs);
        setWillNotDraw(false);
    }

    /**
     * Initialization helper
     *
     * @param attrs view attributes
     */
    void init(AttributeSet attrs) {
        if (attrs != null) {
            progressBar = new ProgressBar(getContext(), attrs);
        } else {
            progressBar = new ProgressBar(getContext());
        }
        imageView = new ImageView(getContext());
        // The ids equal the child indices, so the same constants serve for addView, getChildAt and
        // setDisplayedChild.
        progressBar.setId(PROGRESS_BAR_INDEX); //zero based as well as view switcher
        imageView.setId(IMAGE_VIEW_INDEX);

        FrameLayout.LayoutParams progressLayoutParams =
                new FrameLayout.LayoutParams(progressBarWidth, progressBarHeight);
        progressLayoutParams.gravity = Gravity.CENTER;

        /**
         * Setting the layout parameters for images to match parents dimensions
         */

        FrameLayout.LayoutParams imageLayoutParams =
                new FrameLayout.LayoutParams(new ViewGroup.MarginLayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageLayoutParams.gravity = Gravity.CENTER;

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        addView(progressBar, PROGRESS_BAR_INDEX, progressLayoutParams);
        addView(imageView, IMAGE_VIEW_INDEX, imageLayoutParams);
    }

    @Override
    protected void finalize() throws Throwable {
        recycle();
    }
    public void recycle() {
        if (imageView.getDrawable() != null) {
            imageView.getDrawable().setCallback(null);
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Sets progress bar width and height
     *
     * @param pixelWidth
     * @param pixelHeight
     */
    public void setProgressBarSize(int pixelWidth, int pixelHeight) {
        // Looks the bar up by position, which only works while addView in init keeps it at index
        // 0.
        ProgressBar progressBar = (ProgressBar) this.getChildAt(PROGRESS_BAR_INDEX);
        progressBar.getLayoutParams().width = pixelWidth;
        progressBar.getLayoutParams().height = pixelHeight;
        progressBar.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    boolean shouldUpdateBounds;
    /**
     * Just after setImage the new drawable may not be laid out yet, so the resize waits for
     * onLayout; otherwise it runs now.
     */
    public void requestUpdateBounds() {
        if (imageIsNew) {
            shouldUpdateBounds = true;
            requestLayout();
        } else {
            updateBounds();
        }

    }

    public boolean isUpdateRequested() {
        return shouldUpdateBounds;
    }

    /**
     * size update function
     */
    public void updateBounds() {
        shouldUpdateBounds = false;
        // Example: a 200x100 drawable gives an aspect of 0.5, so a view 600 pixels wide gets
        // height 300. While loading or with no drawable, both dimensions fall back to
        // wrap_content.
        if (getImageView().getDrawable() != null && currentState != STATE_LOADING) {
            int bWidth = getImageView().getDrawable().getIntrinsicWidth();
            int bHeight = getImageView().getDrawable().getIntrinsicHeight();
            float bAspect = (float)bHeight / bWidth;

            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = (int) (getWidth() * bAspect);
            setLayoutParams(params);
            postInvalidate();
            forceLayout();
        } else {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (shouldUpdateBounds) {
            updateBounds();
        }
        // Cleared on every layout, so only the first layout after setImage defers bounds updates.
        imageIsNew = false;
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Sets custom loading state
     */
    public void setCurrentStateLoading() {
        currentState = STATE_LOADING;
        // Clearing the drawable here keeps updateBounds and onDraw from working with a bitmap that
        // may be recycled while the bar is shown.
        imageView.setImageDrawable(null);
        setDisplayedChild(PROGRESS_BAR_INDEX);
        requestLayout();
    }

    public void setCurrentStateNormal() {
        currentState = STATE_NORMAL;
        setDisplayedChild(IMAGE_VIEW_INDEX);
    }

    public void setCurrentState(int state) {
        // Any value other than the two state constants is ignored.
        switch (state) {
            case STATE_LOADING:
                setCurrentStateLoading();
            break;
            case STATE_NORMAL:
                setCurrentStateNormal();
            break;

        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Debug.logD(TAG, "onRestoreInstanceState: " + state);
        super.onRestoreInstanceState(state);
    }

    public interface ImageSetCallback {
        public void callback(ProgressImageSwitcher progressImageSwitcher, String url);
    }

    private ImageSetCallback imageSetCallback;

    public void fireImageSet(String url) {
        if (imageSetCallback != null) {
            imageSetCallback.callback(this, url);
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When drawing throws, for example on a recycled bitmap, the view drops to the loading
        // state instead of crashing.
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            Debug.logD(TAG, "on exception");
            setCurrentState(STATE_LOADING);
        }
    }

    public String getLoadUrl() {
        return loadUrl;
    }
    /**
     * sets requested image url
     *
     *
     * @param loadUrl
     */
    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public void setImageSetCallback(ImageSetCallback imageSetCallback) {
        this.imageSetCallback = imageSetCallback;
    }

    public ImageSetCallback getImageSetCallback() {
        return imageSetCallback;
    }

    /**
     * Set image to the internal image view and switches display state to normal
     *
     * @param url
     * @param bitmap
     */
    public void setImage(String url, Bitmap bitmap) {

        // A null loadUrl accepts any url; otherwise a late bitmap for an earlier request is
        // dropped.
        if (loadUrl != null && !loadUrl.equals(url)) {
            Debug.logD(TAG, "was trying to set old image: " + url + " for " + this + " was " + loadUrl);
            return;
        }
        // Set before the image so the next requestUpdateBounds waits for layout.
        imageIsNew = true;
        getImageView().setImageBitmap(bitmap);
        setCurrentStateNormal();
        // A null url still shows the bitmap but triggers no callback.
        if (url != null) {
            fireImageSet(url);
        }
        invalidate();
    }
}
