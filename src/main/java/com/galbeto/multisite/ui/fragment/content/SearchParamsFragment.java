/*
 * Keeps search criteria under the extra_search_params_lon key. Current criteria are saved to the
 * instance bundle only while the view exists. Reading prefers that saved copy and falls back to
 * the preferences manager's getLonSearchData. saveCriteria writes searchData back through
 * setLonSearchData. The app's VManager must be a PreferencesManagerMs.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.os.Bundle;

import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.galbeto.multisite.ui.fragment.SearchCriteriaFragment;

public class SearchParamsFragment extends SearchCriteriaFragment {

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (getView() != null) {
            bundle.putParcelable("extra_search_params_lon", collectCriteria());
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void readSearchParams(Bundle savedInstance) {
        if (savedInstance != null) {
            searchData = savedInstance.getParcelable("extra_search_params_lon");
        }
        if (searchData == null) {
            searchData = ((PreferencesManagerMs) getApp().getVManager()).getLonSearchData();
        }        
    }

    @Override
    protected void saveCriteria() {
        ((PreferencesManagerMs) getApp().getVManager()).setLonSearchData(searchData);
    }

}
