package com.galbeto.multisite.payment.ui.fragments;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the feature rows: the first row gets the first spacing on top, the others the second.
 */
class FeaturesItemDecoration extends RecyclerView.ItemDecoration {

    final FeaturesPaymentFragment fragment;
    final int firstSpacing;
    final int spacing;

    FeaturesItemDecoration(FeaturesPaymentFragment fragment, int firstSpacing, int spacing) {
        this.fragment = fragment;
        this.firstSpacing = firstSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? firstSpacing : spacing;
    }
}
