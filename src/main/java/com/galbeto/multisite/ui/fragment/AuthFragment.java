package com.galbeto.multisite.ui.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.presentation.auth.presenter.LifecycleHooks;
import com.galbeto.multisite.presentation.auth.view.AuthListener;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.fragment.content.LoginFragment;
import com.galbeto.multisite.ui.fragment.content.StartFragment;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ShowSignUpFormEvent;
import com.galbeto.sdk.events.SkipEvent;
import com.galbeto.sdk.ui.fragments.BaseFragment;
import com.galbeto.sdk.ui.fragments.SupportFragment;
import com.facebook.AccessToken;

import java.net.SocketException;
import java.net.UnknownHostException;

import tn.multisite.api.actions.LoginMsAction;
import tn.multisite.api.actions.RegistrationMsAction;
import tn.multisite.api.actions.ServerMsAction;
import tn.multisite.api.data.ServerMsResponse;

/**
 * <p/>
 * Manages {@link StartFragment} and {@link LoginFragment} which allow user
 * to log in or register on the site.
 * <p/>
 * After successfully logged in the fragment starts the main activity.
 * <p/>
 * If user is already logged in the fragment shows progress while the login flow goes on.
 */
public class AuthFragment extends BaseFragment implements AuthListener {

    /**
     * Application cast to DatingApplicationMS, set in onCreate.
     */
    protected DatingApplicationMS app;
    /**
     * If true, then login is in progress (can be processed by server).
     */
    protected boolean isLoggingIn;

    private LifecycleHooks authManager;

    protected Animator.AnimatorListener animationListener = new AnimationEndListener(this);

    private View gplusAuthView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (DatingApplicationMS) getApp();
        authManager = app.getSettingsProvider().create(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_auth, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gplusAuthView = getView().findViewById(ViewIds.gplus_auth_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the intro only on a first creation, with no restored child fragment, and when no
        // one is logged in. Otherwise the login flow decides the screen.
        if (getCurrentFragment() == null && !app.getNetworkManager().isLoggedIn()) {
            showInitialFragment();
        }
    }

    /**
     * Start login flow
     */
    @Override
    public void onResume() {
        super.onResume();
        startLoginFlow();
    }

    protected void showLoginScreen() {
        showLoginFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventBus().register(this);
        app.getNetworkManager().addListener(this);
        authManager.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getEventBus().unregister(this);
        app.getNetworkManager().removeListener(this);
        authManager.onStop();
        // Removes a pending delayed login so it never runs while the fragment is stopped.
        getView().removeCallbacks(delayedLoginRunnable);
    }

    private Runnable delayedLoginRunnable = new DelayedCallRunnable(this);

    /**
     * Hides progress and, if a logout was requested, logs out and runs
     * {@link #delayedLoginRunnable} after a delay; otherwise shows the intro screen.
     */
    private void waitForSession() {
        getEventBus().post(AnalyticsEvents.hideProgress());
        if (app.getVManager().isLogoutRequested()) {
            // Clears the logout-requested flag after logging out, so the logout runs once per
            // request. Notifications are then cancelled, and the login runnable follows 500 ms
            // later.
            getApp().clearAppBadge();
            app.getVManager().setLogoutRequested(false);
            NotificationManagerCompat.from(app).cancelAll();

            getView().postDelayed(delayedLoginRunnable, 500L);
        } else {
            showInitialFragment();
        }
    }

    /**
     * Shows login form
     */
    public void showLoginFragment() {
        showFragment(createLoginFragment(), RegistrationFragment.class.getSimpleName());
    }

    /**
     * Creates the fragment shown by {@link #showLoginFragment()}.
     */
    protected RegistrationFragment createLoginFragment() {
        return new RegistrationFragment();
    }


    /**
     * Restores flow to initial state by showing the {@link StartFragment} that features a buttons
     * for choose login type login or signup.
     */
    protected void showInitialFragment() {
        showFragment(findOrCreateIntroFragment(), getFragmentTag());
    }

    protected void showFragment(final Fragment fragment, final String tag) {
        final Fragment current = getCurrentFragment();
        // Does not replace a fragment with another of the same class, and does nothing once this
        // fragment is detached.
        if (canReplaceFragment(fragment)) {
            getNavigator().openActivity(getActivity());
            FragmentTransaction transaction = buildTransaction(current, fragment);
            transaction.replace(ViewIds.fragment_container, fragment, tag);
            // The start fragment is the root and is never put on the back stack.
            if (!isStartFragment(fragment)) {
                transaction.addToBackStack(tag);
            }
            // Allows a commit after the state is saved. The change may then be lost if the
            // activity is recreated.
            transaction.commitAllowingStateLoss();
        }
    }

    protected FragmentTransaction buildTransaction(Fragment current, Fragment fragment) {
        return buildTransaction(getChildFragmentManager().beginTransaction(), current, fragment);
    }

    protected FragmentTransaction buildTransaction(FragmentTransaction transaction, Fragment current,
                                                   Fragment fragment ) {
        // The same slide pair is used for enter/exit and for pop enter/pop exit.
        transaction
                .setCustomAnimations(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right,
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right
                );
        if (fragment != null) {
            transaction.show(fragment);
        }

        if(current != null) {
            transaction.hide(current);
        }
        return transaction;
    }

    /**
     * Returns true if the fragment is not of the same class as the current one and this fragment is added.
     */
    protected boolean canReplaceFragment(Fragment fragment) {
        Fragment current = getCurrentFragment();
        return (current == null || !fragment.getClass().equals(current.getClass())) && isAdded();
    }

    /**
     * Starts the login flow once; without a connection asks the user to retry.
     */
    final void startLoginFlow() {
        if (!isLoggingIn) {
            // Set only when the flow starts; a LoginMsAction result clears it.
            if (app.getNetworkManager().checkNetworkConnected()) {
                isLoggingIn = true;
                checkSession();
                authManager.start();
            } else {
                ((DialogManager) getScreenNavigator()).showNoNetworkDialog(new ConnectionRetryListener(this));
            }
        }
    }

    private void checkSession() {
        if (app.getNetworkManager().isLoggedIn()) {
            getEventBus().post(AnalyticsEvents.showProgress());
            // Goes straight to the main activity only when credentials exist and the social login
            // is connected. Otherwise the progress fallback screen is shown.
            if (app.getNetworkManager().hasValidLoginData() && app.getFacebookManager().hasActiveToken()) {
                startMainActivity();
            } else {
                completeAuthFlow();
            }
        } else {
            waitForSession();
        }
    }

    /**
     * Returns current fragment which displays on fragment_container.
     *
     * @return displays fragment in main part of container
     */
    protected Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentById(ViewIds.fragment_container);
    }

    /**
     * Hides the fragment container and shows the login animation
     */
    public void showLoginAnimation() {
        View rootView = getView();
        rootView.findViewById(ViewIds.fragment_container).setVisibility(View.GONE);
        rootView.findViewById(ViewIds.login_animation_container).setVisibility(View.VISIBLE);
        app.getAnimationManager().animateView(getView());
    }

    /**
     * Handles the result of a login request
     */
    public void onMsServerAction(LoginMsAction event) {
        boolean isSocketException = false;
        // Cleared before the isAdded check, so the flow can start again even if the result arrives
        // while detached.
        isLoggingIn = false;
        if (!isAdded())
            return;
        getEventBus().post(AnalyticsEvents.hideProgress());
        if (event.isSuccess()) {
            finishLogin();
        } else {
            if (event.getException() != null
                    && event.getException() instanceof SocketException)
                isSocketException = true;

            // No error is shown while a Facebook access token exists or for a SocketException. The
            // login animation is hidden either way.
            if (AccessToken.getCurrentAccessToken() == null && !isSocketException) {
                handleServerFailure(event);
            }
            hideLoginAnimation();
        }
    }

    /**
     * Restarts the login flow after successful registration.
     */
    public void onMsServerAction(RegistrationMsAction event) {
        if(event.isSuccess()) {
            if(app.getFacebookManager().hasActiveToken()) {
                startLoginFlow();
                return;
            }
        }
    }

    protected void startMainActivity() {
        startActivity(createMainIntent());
    }

    protected Intent createMainIntent() {
        Intent intent = new Intent(app, getNavigator().getActivityClass());
        // The intent is built on the application context, with FLAG_ACTIVITY_NEW_TASK set; it
        // carries on the extras a notification started the sign-in screen with.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(getActivity().getIntent());
        return intent;
    }

    protected void hideLoginAnimation() {
        View rootView = getView();
        rootView.findViewById(ViewIds.login_animation_container).setVisibility(View.GONE);
    }


    /** Plays the login animation if it is shown, otherwise starts the main activity */
    protected void finishLogin() {

        // The animation plays only if it is enabled and its container is visible.
        // animationListener then takes over, and startMainActivity is not called here.
        if (app.getAnimationManager().hasAnimator()
                && getView().findViewById(com.galbeto.sdk.ViewIds.login_animation_container).getVisibility() == View.VISIBLE) {
            app.getAnimationManager().animateViewWithListener(getView(), animationListener);
            app.getAnimationManager().animateView(getView());
            return;
        }
        startMainActivity();
    }

    /**
     * Shows a no network dialog for connection errors, otherwise
     * a dialog with the server error.
     */
    private void handleServerFailure(ServerMsAction serverAction) {
        getEventBus().post(AnalyticsEvents.hideProgress());
        boolean showError = true;
        if (serverAction.getException() != null) {
            // Connection errors get the no-network dialog with retry, in place of the error
            // dialog.
            if (serverAction.getException() instanceof UnknownHostException ||
                    serverAction.getException() instanceof SocketException) {
                ((DialogManager) getScreenNavigator()).showNoNetworkDialog(new ServerRetryListener(this));
                showError = false;
            }
        }
        if (showError) {
            showServerError(serverAction);
        }
    }

    public void showRegistration() {
        showFragment(createRegistrationScreen(), RestorePasswordFragment.class.getSimpleName());
    }

    protected RestorePasswordFragment createRegistrationScreen() {
        return (RestorePasswordFragment) app.getFragmentMediator().createSupportFragment();
    }

    /**
     * <ul>
     * <li>If current fragment is the {@link LoginFragment} shows intro screen.</li>
     * <li>If current fragment is the {@link StartFragment} finishes parent activity.</li>
     * </ul>
     *
     * @return true if the app can handle back button press
     */
    public boolean handleBack() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof LoginFragment) {
            // Back from RegistrationFragment with terms accepted stays on that screen but still
            // counts as handled.
            showInitialFragment();
        } else if (fragment instanceof RegistrationFragment) {
            if (!((RegistrationFragment) fragment).isTermsAccepted()) {
                showInitialFragment();
            }
        } else if (isStartFragment(fragment)) {
            getNavigator().finishActivity();
        } else if (fragment instanceof SupportFragment) {
            showLoginFragment();
        } else if (fragment instanceof RestorePasswordFragment) {
            showSignUpForm();
        } else {
            return false;
        }

        getNavigator().onBackHandled();
        return true;
    }

    private Fragment findOrCreateIntroFragment() {
        // Reuses an intro fragment already in the child manager under the same tag.
        final Fragment fragment = getChildFragmentManager().findFragmentByTag(getFragmentTag());
        return fragment == null ? createIntroFragment() : fragment;
    }

    protected Fragment createIntroFragment() {
        return new StartFragment();
    }

    protected String getFragmentTag() {
        return StartFragment.class.getSimpleName();
    }

    protected boolean isStartFragment(Fragment fragment) {
        return fragment instanceof StartFragment;
    }

    public void onEvent(ShowSignUpFormEvent event) {
        showSignUpForm();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        app.getFacebookManager().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows login form
     */
    public void showSignUpForm() {
        // Shows a LoginFragment, built by createSignUpForm.
        final LoginFragment loginFragment = createSignUpForm();
        showFragment(loginFragment, loginFragment.getClass().getSimpleName());
    }

    public void completeAuthFlow() {
        authManager.reset();
        showFallbackScreen();
    }

    /**
     * The fragment container is hidden in both branches, leaving only the progress and, if
     * enabled, the login animation.
     */
    private void showFallbackScreen() {
        if (app.getAnimationManager().hasAnimator()) {
            showLoginAnimation();
        } else {
            getView().findViewById(ViewIds.fragment_container).setVisibility(View.GONE);
        }
        app.getEventBus().post(AnalyticsEvents.showProgress());
    }

    protected LoginFragment createSignUpForm() {
        return new LoginFragment();
    }

    public void onEvent(SkipEvent event) {
        boolean isSkip = event.isShown();
        if(isSkip) {
            getEventBus().post(AnalyticsEvents.showProgress());
            // gplusAuthView is set in onViewCreated, so this needs a created view.
            gplusAuthView.setVisibility(View.VISIBLE);
        } else {
            getEventBus().post(AnalyticsEvents.hideProgress());
            gplusAuthView.setVisibility(View.GONE);
        }
    }

    private void showServerError(ServerMsAction event) {
        ServerMsResponse response = event.getResponse();
        String errorMessage = null;
        if (event.getException() != null) {
            errorMessage = event.getException().getMessage();
        }
        // An exception message takes precedence. Without one, the error code is mapped if a
        // response error exists; otherwise the generic message is shown.
        if (TextUtils.isEmpty(errorMessage)) {
            switch (response != null && response.getError() != null ? response.getError().getCode() : "") {
                case "login_with_email_or_mobile":
                    errorMessage = app.getString(StringResourceIds.error_login_invalid_data);
                    break;
                default:
                    errorMessage = getString(StringResourceIds.error_occurred_try_again);
                    break;
            }
        }
        getEventBus().post(AnalyticsEvents.hideProgress());
        ((DialogManager) getScreenNavigator()).showErrorDialog(errorMessage);
    }
}
