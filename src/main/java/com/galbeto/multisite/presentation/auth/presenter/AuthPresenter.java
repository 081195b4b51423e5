package com.galbeto.multisite.presentation.auth.presenter;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.presentation.auth.view.AuthListener;

/**
 * Wires the sign-in screen to the server: while the screen is started it receives the sign-in and
 * registration answers, and starting the flow opens the session with the server, which signs in
 * again with stored credentials when there are any. The flow starts once until it is reset.
 */
public class AuthPresenter implements LifecycleHooks {

    private final DatingApplicationMS application;
    private final AuthListener view;
    private boolean started;

    public AuthPresenter(DatingApplicationMS application, AuthListener view) {
        this.application = application;
        this.view = view;
    }

    @Override
    public void onStart() {
        application.getNetworkManager().registerMsActions(view);
    }

    @Override
    public void onStop() {
        application.getNetworkManager().unregisterMsActions(view);
    }

    @Override
    public void start() {
        if (!started) {
            started = true;
            application.getNetworkManager().onRefresh();
        }
    }

    @Override
    public void reset() {
        started = false;
    }
}
