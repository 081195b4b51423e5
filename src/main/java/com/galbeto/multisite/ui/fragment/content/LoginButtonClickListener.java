/*
 * Starts a login attempt when the login button is tapped. The click is tracked first, then the
 * fragment's input checks run, and only if they pass is a LoginData built and handed to
 * attemptLogin.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.view.View;
import android.view.View.OnClickListener;

import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.LoginData;

class LoginButtonClickListener implements OnClickListener {
	final LoginFragment owner;

	LoginButtonClickListener(LoginFragment loginFragment) {
		this.owner = loginFragment;
	}

	@Override
	public void onClick(View v) {
            owner.trackLabel(GATracking.Label.LOGIN_BUTTON);
            if (owner.validateInput()) {
                String login = owner.getLoginInput();
                String password = owner.getPasswordInput();
                // The entered login value fills both of the first two constructor arguments.
                LoginData loginData = new LoginData(login, login, password);
                owner.attemptLogin(loginData);
            }
        }
}
