/*
 * A search results grid whose setupViews first runs the parent setup, then paints the background
 * in the search colour and installs a span lookup so some items fill a whole row.
 */
package com.galbeto.multisite.ui.fragment;

import com.galbeto.multisite.ResourceIds;
import com.galbeto.multisite.ui.fragment.content.SearchResultsGridFragment;

public class SearchGridFragment extends SearchResultsGridFragment {

    @Override
    protected void setupViews() {
        super.setupViews();
        getView().setBackgroundColor(getContext().getResources().getColor(ResourceIds.Search_Background_Color));
        gridLayoutManager.setSpanSizeLookup(new SearchSpanSizeLookup(this));
    }


    @Override
    protected int isNewSearchEnabled() {
        // Returns the parent's value unchanged.
        return super.isNewSearchEnabled();
    }
}
