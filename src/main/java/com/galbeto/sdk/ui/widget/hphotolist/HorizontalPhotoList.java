package com.galbeto.sdk.ui.widget.hphotolist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galbeto.sdk.DatingApplication;

import it.sephiroth.android.library.widget.AdapterView;
import tn.network.core.models.data.profile.Profile;

/**
 * Horizontal strip of a profile's photos built by the app's HorizontalPhotoAdapter. With paging
 * on, a released drag settles on the nearest photo. The current photo is reported to the
 * OnPhotoClickListener, a tap on a photo to the item click listener.
 */
public class HorizontalPhotoList extends HorizontalScrollView {

    private final LinearLayout container;
    private final HorizontalPhotoAdapter adapter;
    private boolean pagingEnabled;
    private int currentPosition;
    private OnPhotoClickListener photoClickListener;
    private AdapterView.OnItemClickListener itemClickListener;

    public HorizontalPhotoList(Context context) {
        this(context, null);
    }

    public HorizontalPhotoList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        adapter = ((DatingApplication) context.getApplicationContext()).getAdapterFactory()
                .createHorizontalPhotoAdapter(context);
    }

    public void setPhotoWidth(int width) {
        adapter.itemWidth = width;
    }

    public void setShowOverlay(boolean showOverlay) {
        adapter.showOverlay = showOverlay;
    }

    public void setEditable(boolean editable) {
        adapter.editable = editable;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        photoClickListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setProfile(Profile profile) {
        adapter.setProfile(profile);
        container.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, container);
            item.setOnClickListener(new PhotoTapListener(this, i));
            container.addView(item);
        }
        if (currentPosition >= adapter.getCount()) {
            reset();
        }
    }

    public void reset() {
        currentPosition = 0;
        scrollTo(0, 0);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    final void onPhotoTapped(View item, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, item, position, adapter.getItemId(position));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without photos the strip takes no touch, so the view beneath it (a placeholder) gets it.
        if (adapter.getCount() == 0) {
            return false;
        }
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (pagingEnabled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            smoothScrollTo(positionAt(getScrollX()) * adapter.itemWidth, 0);
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int position = positionAt(l);
        if (position != currentPosition) {
            currentPosition = position;
            if (photoClickListener != null) {
                photoClickListener.onPhotoClick(position);
            }
        }
    }

    private int positionAt(int scrollX) {
        if (adapter.itemWidth <= 0 || adapter.getCount() == 0) {
            return 0;
        }
        int position = Math.round((float) scrollX / adapter.itemWidth);
        return Math.max(0, Math.min(adapter.getCount() - 1, position));
    }
}
