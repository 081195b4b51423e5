/*
 * Search screen cut down to one tab; both overrides return a one-element array holding 1.
 */
package com.lanteria.ui.c;

import com.galbeto.multisite.ui.fragment.SearchFragment;

public class SingleTabFragment extends SearchFragment {

    @Override
    protected int[] getTabKinds() {
        return new int[] {1};
    }

    @Override
    protected int[] getTabTitles() {
        return new int[] {1};
    }
}
