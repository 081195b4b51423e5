/*
 * Opens one criteria child screen, chosen by the tag given at construction. It logs an
 * extend-search click event carrying that tag, then finds or creates the child fragment for the
 * tag and shows it in the sliding panel.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

import com.galbeto.sdk.model.GATracking;

public class ExtendSearchClickListener implements View.OnClickListener {

    private String tag;

    public ExtendSearchClickListener(SearchCriteriaFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    final SearchCriteriaFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.getApp().getAnalyticsManager().trackEvent(GATracking.Category.EXTEND_SEARCH, GATracking.Action.CLICK, tag);
        fragment.showChildFragment(fragment.findOrCreateChildFragment(tag), tag);
    }
}
