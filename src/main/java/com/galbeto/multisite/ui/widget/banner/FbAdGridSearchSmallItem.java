package com.galbeto.multisite.ui.widget.banner;

import android.content.Context;

import com.galbeto.multisite.LayoutResources;

/**
 * The search grid's ad cell for the denser grid.
 */
public class FbAdGridSearchSmallItem extends FbAdGridSearchItem {

    public FbAdGridSearchSmallItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutResources.grid_item_search_fb_ad_small;
    }
}
