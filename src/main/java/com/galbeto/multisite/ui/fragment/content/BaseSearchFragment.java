/*
 * Base for search fragments that hold shared search data and a criteria listener; refresh hides
 * the keyboard first and then, only if a listener is set, tells it that the criteria changed, so
 * with no listener refresh just hides the keyboard.
 */
package com.galbeto.multisite.ui.fragment.content;

import com.galbeto.sdk.model.SearchData;
import com.galbeto.sdk.ui.fragments.BaseFragment;

public abstract class BaseSearchFragment extends BaseFragment {

    protected SearchData searchData;
    protected CriteriaListener listener;

    public void setSearchData(SearchData searchData) {
        this.searchData = searchData;
    }

    public void setListener(CriteriaListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        getNavigator().hideKeyboard();
        if(listener != null) {
            listener.onCriteriaChanged();
        }
    }
}
