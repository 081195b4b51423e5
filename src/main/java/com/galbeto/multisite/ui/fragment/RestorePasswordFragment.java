/*
 * Shows the password restore screen, with an email field and a restore button whose click goes to
 * RestoreButtonListener. Views are looked up in initViews once the activity exists. The back
 * button and the action-bar title are optional in the layout and are skipped when absent. The
 * fragment is passed to the network manager's onObjectRemoved on start and postEvent on stop, and
 * each PasswordReminderAction result is shown as a long toast.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.fragments.SupportFragment;

import tn.phoenix.api.actions.PasswordReminderAction;

public class RestorePasswordFragment extends SupportFragment {

	protected Button restoreButton;
	protected EditText emailField;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.fragment_retrieve_password, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with postEvent in onStop, which runs before the base stop.
		getApp().getNetworkManager().onObjectRemoved(this);
		getApp().getAnalyticsManager().trackPage(GATracking.Pages.RESTORE_PASSWORD);
	}

    protected void initViews() {
		findEmailField();
		restoreButton = (Button) getView().findViewById(ViewIds.btnRestore);
		restoreButton.setOnClickListener(restoreListener);
		setupBackButton();
		setActionBarTitle();
	}

	private void setActionBarTitle() {
		TextView actionBarTitle = (TextView) getView().findViewById(ViewIds.action_bar_title);
		if (actionBarTitle != null) {
			// Set to the sign-in string, and only when the layout has this view.
			actionBarTitle.setText(StringResourceIds.sign_in);
		}
	}

	protected void setupBackButton() {
		View backButton = getView().findViewById( ViewIds.btn_reg_back);
		if (backButton != null) {
			backButton.setOnClickListener(backListener);
		}
	}

	protected void findEmailField() {
		emailField = (EditText) getView().findViewById(ViewIds.etEmail);
	}

	private View.OnClickListener backListener = new RestoreBackListener(this);

	private View.OnClickListener restoreListener = new RestoreButtonListener(this);

	void showMessage(int stringId) {
		showToast(getString(stringId));
	}

	private void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	public void onServerAction(PasswordReminderAction action) {
		String message;
		if (action.isSuccess()) {
			// The message source depends on the outcome: the response data on success, the
			// exception's message when one was thrown, otherwise the first message from the
			// response meta.
			message = action.getResponse().getData().getMessage();
		} else if (action.getException() != null) {
			message = action.getException().getMessage();
		} else {
			message = action.getResponse().getMeta().getFirstMessage();
		}
		showToast(message);
	}

	@Override
	public void onStop() {
		getApp().getNetworkManager().postEvent(this);
		super.onStop();
	}

}
