/*
 * Start screen with two buttons, login and register with email. Once the activity is created, the
 * login button gets a LoginClickListener and the register button a StartButtonClickListener, and
 * both are given the parent fragment, which must be an AuthFragment.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.ui.fragment.AuthFragment;
import com.galbeto.sdk.ui.fragments.BaseFragment;

public class StartFragment extends BaseFragment {
	// UI
	protected View loginButton;
	protected View registerButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutResources.fragment_start, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Wired here, where getView and the parent fragment are both available.
		setupClickListeners();
	}

	public void setupClickListeners() {
		// Throws if the parent fragment is not an AuthFragment.
		AuthFragment parentFragment = (AuthFragment)getParentFragment();
		loginButton = getView().findViewById(ViewIds.start_login_with_email);
		registerButton = getView().findViewById(ViewIds.start_reg_with_email);
		loginButton.setOnClickListener(new LoginClickListener(this, parentFragment));
		registerButton.setOnClickListener(new StartButtonClickListener(this, parentFragment));
	}
}
