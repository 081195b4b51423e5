// Stand-in for the RecyclerView header adapter library (com.common.adapter.HeaderRecyclerAdapter),
// which can't be had here. Position 0 shows the header view when one is set; the subclass supplies
// the content items, whose positions start after the header.
package com.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = Integer.MIN_VALUE;

    private View headerView;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    /** Number of content items, without the header. */
    public abstract int getContentItemCount();

    public abstract VH onCreateContentViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindContentViewHolder(VH holder, int contentPosition);

    public int getContentItemViewType(int contentPosition) {
        return 0;
    }

    @Override
    public final int getItemCount() {
        return getContentItemCount() + (hasHeader() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        }
        return getContentItemViewType(position - (hasHeader() ? 1 : 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            ViewGroup oldParent = (ViewGroup) headerView.getParent();
            if (oldParent != null) {
                oldParent.removeView(headerView);
            }
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return onCreateContentViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        onBindContentViewHolder((VH) holder, position - (hasHeader() ? 1 : 0));
    }
}
