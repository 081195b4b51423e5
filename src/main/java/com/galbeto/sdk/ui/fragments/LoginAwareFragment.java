/*
 * Defers a subclass's loading until a current user profile exists. If none exists at
 * onActivityCreated, or when isProfileLoaded finds none, pendingLoad is set. The next
 * ProfileRefreshEvent clears the flag and queues a DeferredLoadRunnable for this fragment on the
 * UI thread. onDeferredLoad is the empty hook subclasses override.
 */
package com.galbeto.sdk.ui.fragments;

import android.os.Bundle;

import com.galbeto.sdk.events.ProfileRefreshEvent;

public abstract class LoginAwareFragment extends BaseFragment {
    protected boolean pendingLoad;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getApp().getUserManager().getCurrentProfile() == null) {
            pendingLoad = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getEventBus().unregister(this);
    }

    public void onEvent(ProfileRefreshEvent e) {
        scheduleDeferredLoad();
    }

    private void scheduleDeferredLoad() {
        if (pendingLoad) {
            pendingLoad = false;
            // Unregisters only the ProfileRefreshEvent subscription, so the deferred load fires
            // once; other subscriptions stay until onStop.
            getEventBus().unregister(this, new Class[]{ProfileRefreshEvent.class});
            getActivity().runOnUiThread(new DeferredLoadRunnable(this));
        }
    }

    protected void onDeferredLoad() {

    }

    /**
     * Returns false and arms the deferred load when there is no current profile yet.
     */
    protected boolean isProfileLoaded() {
        if (getApp().getUserManager().getCurrentProfile() == null) {
            pendingLoad = true;
            return false;
        }
        return true;
    }
}
