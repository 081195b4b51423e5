package com.galbeto.sdk.ui.fragments;

/**
 * Base of the support screens of the sign-in flow (restoring a password); the auth screen checks
 * for it when handling back.
 */
public class SupportFragment extends BaseFragment {
}
