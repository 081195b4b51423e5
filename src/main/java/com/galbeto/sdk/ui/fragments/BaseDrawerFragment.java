/*
 * Base for screens shown in the main activity, which may hold a drawer layout with a right-side
 * drawer. It inflates the subclass layout, sets the drawer lock, adds a top margin for the status
 * and action bars, and restores the current user profile after state loss. Lifecycle order
 * matters: onCreate takes the child fragment manager, and onActivityCreated casts the activity to
 * MainActivity and runs setup. onStart registers with the network manager and event bus and tracks
 * the page, and onStop reverses the registrations. Only top-level instances, those not nested in
 * another BaseDrawerFragment, become the activity's current fragment, refresh the connection or
 * handle the launch intent.
 */
package com.galbeto.sdk.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ChatChangedEvent;
import com.galbeto.sdk.events.ConnectionRetryEvent;
import com.galbeto.sdk.events.GesturesToggleEvent;
import com.galbeto.sdk.events.InvalidateMenuEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.manager.AppCallbacks;
import com.galbeto.sdk.model.GATracking.Pages;
import com.galbeto.sdk.ui.activity.MainActivity;
import com.galbeto.sdk.ui.actionbar.ActionBarConfig;
import com.galbeto.sdk.util.ViewUtils;

import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.VersionCheckAction;

public abstract class BaseDrawerFragment extends BaseFragment {
    protected DrawerLayout drawerLayout;
    protected FragmentManager fragmentManager;
    protected MainActivity mainActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Child manager for fragments nested in this one; subclasses use it for their inner
        // content.
        fragmentManager = getChildFragmentManager();
        getEventBus().post(AnalyticsEvents.loadingFinished());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the signed-in profile so restoreProfile can put it back if the user manager has
        // lost it when the fragment is recreated.
        Profile currentUser = getApp().getUserManager().getCurrentProfile();
        if (currentUser != null) {
            outState.putParcelable("current_user_key", currentUser);
        }
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    protected abstract Pages getTrackingPage();

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Casts without a check, so every host activity must be a MainActivity; mainActivity stays
        // null until this runs.
        mainActivity = (MainActivity) getActivity();
        setupDrawer();
        applyTopMargin();
        // Restores the profile before refreshConnection reads the current profile just below.
        restoreProfile(savedInstanceState);
        if (isTopLevel()) {
            mainActivity.setCurrentFragment(this);
            refreshConnection();
        }
    }

    protected void setupDrawer() {
        // The activity root may not be a DrawerLayout; drawerLayout is then null and the drawer is
        // left alone. closeDrawer, openDrawer and isDrawerOpen all assume it is set.
        drawerLayout = (DrawerLayout) getActivity().findViewById(ViewIds.activity_main_root);
        if (drawerLayout != null) {
            // The right drawer can be swiped open only on screens that report isHomeEnabled; every
            // other screen keeps it locked closed.
            if (isHomeEnabled()) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
            }
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        // Closing the drawer also tells listeners that gestures are off.
        getEventBus().post(new GesturesToggleEvent(false));
    }


    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    protected boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.RIGHT);
    }

    /**
     * The margin is written straight into the existing layout params and only takes effect if the
     * view's parent uses margin params.
     */
    private void applyTopMargin() {
        if (getView() != null) {
            final ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.topMargin = getTopMarginOffset();
            }
        }
    }

    private int getTopMarginOffset() {
        int margin = 0;
        // For example, a top-level, non-full-screen screen on Lollipop or later gets status bar
        // height plus action bar height. A full-screen screen returns 0, because
        // shouldIgnoreStatusBar defaults to isFullScreen. A nested screen also gets 0, since its
        // parent already carries the offset.
        if (shouldIgnoreStatusBar() || !isTopLevel()) {
            return margin;
        }
        // Before Lollipop the status bar is not counted in the margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            margin += ViewUtils.getStatusBarHeight(getApp());
        }
        if (!isFullScreen()) {
            margin += ViewUtils.getActionBarHeight(getApp());
        }
        return margin;
    }


    protected boolean shouldIgnoreStatusBar() {
        return isFullScreen();
    }

    protected boolean isTopLevel() {
        return hasNoDrawerParent();
    }

    protected boolean hasNoDrawerParent() {
        final Fragment parentFragment = getParentFragment();
        // No parent, or a parent that is not a BaseDrawerFragment, counts as top level.
        return parentFragment == null || !(parentFragment instanceof BaseDrawerFragment);
    }

    protected void restoreProfile(final Bundle savedInstanceState) {
        final Profile currentUser = getApp().getUserManager().getCurrentProfile();
        // Only fills a missing current profile; an existing one is never overwritten by the saved
        // copy.
        if (savedInstanceState != null && savedInstanceState.containsKey("current_user_key") && currentUser == null) {
            final Profile savedUser = savedInstanceState.getParcelable("current_user_key");
            getApp().getUserManager().setCurrentProfile(savedUser);
        }
    }

    public String getMenuName() {
        return "NOT_PRESENT_IN_MENU";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time it resumes, a top-level screen claims the activity's current fragment and
        // posts a ChatChangedEvent.
        if (isTopLevel()) {
            mainActivity.setCurrentFragment(this);
            getEventBus().post(new ChatChangedEvent());
        }
    }

    public void onEvent(ProfileRefreshEvent event) {
        // After a profile refresh the screen opens the Connection screen, ends the loading
        // indicator and, if top level, hands the activity's current intent to handleIntent.
        getScreenNavigator().openScreen("Connection");
        getEventBus().post(AnalyticsEvents.loadingFinished());
        if (isTopLevel()) {
            processIntent();
        }
    }

    public void onEvent(ConnectionRetryEvent event) {
        getScreenNavigator().goBack();
    }

    @Override
    public void onStart() {
        super.onStart();
        getApp().getNetworkManager().addListener(this);
        // The screen's server actions (onServerAction) too.
        getApp().getNetworkManager().register(this);
        // Paired with removeListener and the two unregister calls in onStop.
        getEventBus().register(this);
        getApp().getAnalyticsManager().trackPage(getTrackingPage());
    }

    @Override
    public void onStop() {
        super.onStop();
        getApp().getNetworkManager().removeListener(this);
        getApp().getNetworkManager().unregister(this);
        getEventBus().unregister(this);
    }

    protected void refreshConnection() {
        AppCallbacks networkManager = getApp().getNetworkManager();
        Profile currentUser = getApp().getUserManager().getCurrentProfile();
        // The connection needs refreshing when the network manager is not logged in or no current
        // profile exists.
        boolean reconnectionNeeded = !networkManager.isLoggedIn() || currentUser == null;
        boolean shouldBeConnected = mainActivity.hasNotificationIntent();
        if (reconnectionNeeded) {
            // A notification intent triggers an onRefresh; without one the session is cleared
            // instead.
            if (shouldBeConnected) {
                getApp().getNetworkManager().onRefresh();
            } else {
                getApp().getNetworkManager().clearSession();
            }
        }
    }

    public void onServerAction(VersionCheckAction checkAction) {
        boolean updateRequired = getApp().getNetworkManager().isUpdateRequired(checkAction);
        // Refreshes only from a top-level screen, so nested fragments receiving the same action do
        // not refresh a second time.
        if (updateRequired && isTopLevel()) {
            refreshConnection();
        }
    }

    /**
     * What the activity asks on back: true when the screen consumed the press.
     */
    public boolean onBackPressed() {
        return handleBackPress();
    }

    /**
     * Lets the screen consume a back press; true when it did.
     */
    public boolean handleBackPress() {
        return false;
    }

    /**
     * Final so subclasses add items through inflateMenu. While the drawer menu is open the menu is
     * cleared and inflateMenu is skipped entirely.
     */
    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getApp().getDrawerController().isOpen()) {
            menu.clear();
        } else {
            inflateMenu(menu, inflater);
        }
    }

    protected void inflateMenu(final Menu menu, final MenuInflater inflater) {
    }

    public boolean isFullScreen() {
        return false;
    }

    public ActionBarConfig createActionBarConfig() {
        return new ActionBarConfig(getTitle());
    }

    public String getTitle() {
        return getString(StringIds.app_name);
    }

    public void onEvent(InvalidateMenuEvent event) {
        getActivity().supportInvalidateOptionsMenu();
    }

    protected void removeFromActivity() {
        // Does nothing once the fragment is detached; otherwise it removes itself from the
        // activity's fragment manager, not the parent's child manager.
        if (getActivity() != null) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        }
    }

    private void processIntent() {
        MainActivity activity = (MainActivity) getActivity();
        // Re-runs the activity's handling of the intent it was started with.
        activity.handleIntent(activity.getIntent());
    }

    public Toolbar getToolbar() {
        return null;
    }

    public boolean isHomeEnabled() {
        return false;
    }
}
