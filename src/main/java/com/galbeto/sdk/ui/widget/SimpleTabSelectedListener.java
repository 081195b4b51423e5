package com.galbeto.sdk.ui.widget;

import android.support.design.widget.TabLayout;

/**
 * Tab listener with empty callbacks, so subclasses override only what they need.
 */
public class SimpleTabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
