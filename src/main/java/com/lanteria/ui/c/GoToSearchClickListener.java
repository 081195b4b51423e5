/*
 * Click listener that asks the given ComingSoonFragment's navigator to open the search screen.
 */
package com.lanteria.ui.c;

import android.view.View;

class GoToSearchClickListener implements View.OnClickListener {

    final ComingSoonFragment fragment;

    GoToSearchClickListener(ComingSoonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getNavigator().navigateToSearch();
    }
}
