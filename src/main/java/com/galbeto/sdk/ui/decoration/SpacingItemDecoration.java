package com.galbeto.sdk.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the items of a list or grid: each item gets half the spacing on every side.
 * Without side padding, the outer edges of a grid's first and last columns get none.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private boolean sidePaddingEnabled = true;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingItemDecoration(Context context, int spacingDimenRes) {
        this(context.getResources().getDimensionPixelSize(spacingDimenRes));
    }

    public void setSidePaddingEnabled(boolean sidePaddingEnabled) {
        this.sidePaddingEnabled = sidePaddingEnabled;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = spacing / 2;
        outRect.set(half, half, half, half);
        if (!sidePaddingEnabled && parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int column = parent.getChildAdapterPosition(view) % spanCount;
            if (column == 0) {
                outRect.left = 0;
            }
            if (column == spanCount - 1) {
                outRect.right = 0;
            }
        }
    }
}
