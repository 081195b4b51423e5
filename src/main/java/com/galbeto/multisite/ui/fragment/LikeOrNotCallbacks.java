package com.galbeto.multisite.ui.fragment;

import com.galbeto.sdk.model.SearchData;

/**
 * Receives the criteria submitted in the search criteria screen.
 */
public interface LikeOrNotCallbacks {

    void onSearchDataUpdated(SearchData searchData);
}
