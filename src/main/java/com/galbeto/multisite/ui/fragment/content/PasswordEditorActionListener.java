/*
 * Lets the keyboard submit the login form. On the go action, the enter key or an editor action
 * with no key event, it hides the soft keyboard and clicks the owner's login button, which runs
 * the normal login path. Events whose action is not ACTION_DOWN return false; every other call
 * returns true, consuming it.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class PasswordEditorActionListener implements TextView.OnEditorActionListener {

	final LoginFragment owner;
	private View passwordView;

	public PasswordEditorActionListener(
			LoginFragment loginFragment, View passwordView) {
		this.owner = loginFragment;
		this.passwordView = passwordView;
	}

	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (id == EditorInfo.IME_ACTION_GO
					|| null == keyEvent
					|| keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imp = (InputMethodManager) owner
						.getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imp.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
				// loginButton must already have been set by initViews.
				owner.loginButton.performClick();
			}

			return true;
		}
		return false;
	}
}
