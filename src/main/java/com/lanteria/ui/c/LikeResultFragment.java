/*
 * Like-or-not screen that listens to the application's network manager while started and refreshes
 * its data when a profile like succeeds. Registering in onStart and unregistering in onStop limit
 * the callbacks to that started period.
 */
package com.lanteria.ui.c;

import android.os.Bundle;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.ui.fragment.LikeOrNotFragment;

import tn.multisite.api.actions.likes.LikeProfileMsAction;

public class LikeResultFragment extends LikeOrNotFragment {

    private DatingApplicationMS application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so that onStart and onStop, which run after onCreate, can reach the network
        // manager.
        application = (DatingApplicationMS) getApp();
    }

    @Override
    public void onStart() {
        super.onStart();
        application.getNetworkManager().register(this);
        // Refreshes once on each start as well, not only when a like result arrives.
        onDataChanged();

    }

    @Override
    public void onStop() {
        super.onStop();
        application.getNetworkManager().unregister(this);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void onMsServerAction(LikeProfileMsAction action) {
        if (action.isSuccess()) {
            onDataChanged();
        }
    }

}
