/*
 * Set on the password field's clickable drawable. A tap logs TERMS_AND_CONDITIONS and calls
 * showRegistration on the parent AuthFragment, which is assigned in onActivityCreated.
 */
package com.galbeto.multisite.ui.fragment.content;

import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.widget.DrawableClickListener;
import com.galbeto.sdk.ui.widget.DrawablePosition;

class TermsLinkListener implements DrawableClickListener {
	final LoginFragment owner;

	TermsLinkListener(LoginFragment loginFragment) {
		this.owner = loginFragment;
	}

	@Override
	public void onDrawableClick(DrawablePosition widget) {
	    owner.trackLabel(GATracking.Label.TERMS_AND_CONDITIONS);
	    owner.parentCallback.showRegistration();
	}
}
