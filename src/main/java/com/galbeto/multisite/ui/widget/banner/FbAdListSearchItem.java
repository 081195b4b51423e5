package com.galbeto.multisite.ui.widget.banner;

import android.content.Context;

import com.galbeto.multisite.LayoutResources;

/**
 * The ad row of the search results list.
 */
public class FbAdListSearchItem extends FbAdGridSearchItem {

    public FbAdListSearchItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutResources.list_item_search_fb_ad;
    }
}
