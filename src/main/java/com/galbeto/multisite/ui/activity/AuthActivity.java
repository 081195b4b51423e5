/*
 * Runs the sign-in screen. On creation it may show the first screen through the app's fragment
 * mediator, reads an optional notification action into a mode, then registers itself with the
 * mediator and reports that auth has started. onResume applies that mode to the content fragment,
 * and each start consumes a sticky reset event if one is waiting. Back presses go first to the
 * content fragment's own handling, except while the terms are still pending.
 */
package com.galbeto.multisite.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.R;
import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.multisite.ui.fragment.AuthFragment;
import com.galbeto.sdk.events.AuthResetDoneEvent;
import com.galbeto.sdk.events.ResetAuthEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.ui.activity.BaseActivity;
import com.galbeto.sdk.ui.fragment.TermsFragment;

public class AuthActivity extends BaseActivity {
    protected DatingApplicationMS app;

    /**
     * Set only from the notification extra. It stays DEFAULT when the extra is absent or holds
     * another value, and then onResume leaves the form alone.
     */
    private AuthMode mode = AuthMode.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.app = (DatingApplicationMS) getApplication();
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The tag lookup finds a terms fragment kept across recreation. The start screen is shown
        // here only when the terms are not accepted and no such fragment is attached yet.
        Fragment termsFragment = fragmentManager.findFragmentByTag("TermsAndPolicyFragment");
        if (!app.getNetworkManager().isTermsAccepted() && termsFragment == null) {
            showStartScreen();
        }
        handleIntentAction();
        app.getFragmentMediator().attachActivity(this);
        app.onAuthStarted();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A sticky reset event stays until it is removed. Consuming it here clears the session,
        // removes the event so the next start does not clear again, and announces that the reset
        // is done.
        ResetAuthEvent ssf = app.getEventBus().getStickyEvent(ResetAuthEvent.class);
        if (ssf != null) {
            app.getNetworkManager().clearSession();
            app.getEventBus().removeStickyEvent(ssf);
            app.getEventBus().post(AuthResetDoneEvent.create());
        }
    }

    protected void showStartScreen() {
        app.getFragmentMediator().showCurrentFragment();
    }

    protected void handleIntentAction() {
        // A notification action shows the start screen even when the terms are not accepted.
        // Without one, the screen is shown here only after acceptance; the unaccepted case is
        // covered in onCreate.
        if (hasExtra("notification_action")) {
            String action = getIntent().getExtras().getString("notification_action");
            if ("action_sign_up".equals(action)) {
                mode = AuthMode.REGISTRATION;
            } else if ("action_login".equals(action)) {
                mode = AuthMode.LOGIN;
            }
            showStartScreen();
        } else if (app.getNetworkManager().isTermsAccepted()) {
            showStartScreen();
        }
    }

    /**
     * False when there is no intent or it carries no extras, so callers can read the extras safely
     * once this returns true.
     */
    private boolean hasExtra(String key) {
        Bundle extras = null;
        if (getIntent() != null) {
            extras = getIntent().getExtras();
        }
        return extras != null && extras.containsKey(key);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cast assumes that the content fragment, when present, is an AuthFragment. A null
        // fragment skips the switch, and DEFAULT mode matches no case.
        AuthFragment fragment = (AuthFragment) app.getFragmentMediator().findContentFragment();
        if (fragment != null) {
            switch (mode) {
                case LOGIN:
                    app.getAnalyticsManager().trackEvent(GATracking.Category.REMINDERS, GATracking.Action.CLICK, GATracking.Label.LOGIN_REMINDER);
                    fragment.showSignUpForm();
                    break;
                case REGISTRATION:
                    app.getAnalyticsManager().trackEvent(GATracking.Category.REMINDERS, GATracking.Action.CLICK, GATracking.Label.LOGIN_REMINDER);
                    fragment.showLoginFragment();
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    public void onBackPressed() {
        FragmentMediator fragmentMediator = app.getFragmentMediator();
        TermsFragment termsFragment = (TermsFragment) fragmentMediator.findTermsFragment();

        // While the terms are pending, the default back behaviour runs directly. Otherwise the
        // content fragment may consume the press, and only a press it does not handle falls
        // through to the default.
        if (termsFragment == null || termsFragment.isAccepted()) {
            AuthFragment mainFragment = (AuthFragment) fragmentMediator.findContentFragment();
            if (mainFragment == null || !mainFragment.handleBack()) {
                super.onBackPressed();
            }
            return;
        }

        super.onBackPressed();
    }
}
