/*
 * Opens the search screen through the owning matches fragment's mediator when the button in the
 * empty-list state is tapped.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.view.View;
import android.view.View.OnClickListener;

class EmptyButtonClickListener implements OnClickListener {
	final MatchesListFragment owner;

	EmptyButtonClickListener(MatchesListFragment matchesListFragment) {
		this.owner = matchesListFragment;
	}

	@Override
	public void onClick(View v) {
		owner.getMediator().showSearch();
	}
}
