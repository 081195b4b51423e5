/*
 * Attached to the forgot-password text. It logs a RESTORE_PASSWORD click, then calls
 * showRegistration on the parent AuthFragment.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.view.View;
import android.view.View.OnClickListener;

import com.galbeto.sdk.model.GATracking;

class RestorePasswordClickListener implements OnClickListener {
	final LoginFragment owner;

	RestorePasswordClickListener(LoginFragment loginFragment) {
		this.owner = loginFragment;
	}

	@Override
	public void onClick(View v) {
            owner.trackLabel(GATracking.Label.RESTORE_PASSWORD);
            owner.parentCallback.showRegistration();
        }
}
