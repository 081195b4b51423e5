package com.galbeto.multisite.ui.fragment.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.binding.OnlineStatusSelector;

/**
 * Criteria panel for the advanced options (online or new users only); its search button applies
 * them.
 */
public class AdvancedCriteriaFragment extends BaseSearchFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_search_params_advanced, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OnlineStatusSelector selector = (OnlineStatusSelector) view.findViewById(ViewIds.online_status_selector);
        if (selector != null) {
            selector.setSearchData(searchData);
        }
        View searchButton = view.findViewById(ViewIds.search_user_button);
        if (searchButton != null) {
            searchButton.setOnClickListener(new ApplyClickListener(this));
        }
    }

    static class ApplyClickListener implements View.OnClickListener {
        final BaseSearchFragment fragment;

        ApplyClickListener(BaseSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.refresh();
        }
    }
}
