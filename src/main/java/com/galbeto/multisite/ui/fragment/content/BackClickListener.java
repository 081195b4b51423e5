/*
 * Handles a tap on the login screen's back button. It logs a BACK click, then notifies the owning
 * fragment's navigator, then lets the activity run its own back action.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.view.View;
import android.view.View.OnClickListener;

import com.galbeto.sdk.model.GATracking;

class BackClickListener implements OnClickListener {
	final LoginFragment owner;

	BackClickListener(LoginFragment loginFragment) {
		this.owner = loginFragment;
	}

	@Override
	public void onClick(View v) {
            owner.trackLabel(GATracking.Label.BACK);
            owner.getNavigator().onBackNavigation();
            owner.getActivity().onBackPressed();
        }
}
