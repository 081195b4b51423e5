package com.galbeto.multisite.ui.fragment.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.ui.widget.SearchParamsLocationSection;

/**
 * Criteria panel for the search location: country and place.
 */
public class LocationCriteriaFragment extends BaseSearchFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_search_params_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SearchParamsLocationSection section = (SearchParamsLocationSection) view.findViewById(ViewIds.search_location_section);
        section.bindSearchData(searchData);
        section.setListener(new PanelRefreshListener(this));
    }

    /**
     * A change in the section closes the keyboard and is passed on.
     */
    static class PanelRefreshListener implements CriteriaListener {
        final BaseSearchFragment fragment;

        PanelRefreshListener(BaseSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCriteriaChanged() {
            fragment.refresh();
        }
    }
}
