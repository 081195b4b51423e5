package com.galbeto.sdk.ui.fragments;

/**
 * Base of the sdk's own screens shown outside the drawer (the payment web page). Hosts check for
 * it to hide their bars.
 */
public class BaseSdkFragment extends BaseFragment {
}
