/*
 * Sizes grid cells for the search grid: items of adapter view type 1 or 3 span every column, and
 * all others take one. The fragment's adapter and layout manager must be set before layout asks
 * for spans.
 */
package com.galbeto.multisite.ui.fragment;

import android.support.v7.widget.GridLayoutManager;

class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SearchGridFragment fragment;

    SearchSpanSizeLookup(SearchGridFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // E.g. with 3 columns a type 3 item gets span 3 and a type 2 item gets span 1.
        return fragment.adapter.getItemViewType(position) == 1 || fragment.adapter.getItemViewType(position) == 3 ? fragment.gridLayoutManager.getSpanCount() : 1;
    }
}
