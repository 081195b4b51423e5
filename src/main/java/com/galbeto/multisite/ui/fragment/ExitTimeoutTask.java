package com.galbeto.multisite.ui.fragment;

import com.galbeto.multisite.DatingApplicationMS;

/**
 * Leaves the app offer page for the main content when no ad arrived in time.
 */
class ExitTimeoutTask implements Runnable {
    final AppOfferFragment fragment;

    ExitTimeoutTask(AppOfferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((DatingApplicationMS) fragment.getActivity().getApplication()).getFragmentMediator().showMainContent();
    }
}
