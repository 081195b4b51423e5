/*
 * Hosts the settings screen: a list of SettingsAction entries plus the fragment for the selected
 * action. On a landscape tablet that fragment sits beside the list; elsewhere it is placed over
 * the list. onActivityCreated builds the screen in a fixed order: it clears the child back stack,
 * installs the list fragment and requests a menu banner. It then selects an action from saved
 * state or from the "setting_action" argument. Taps arrive through onSettingSelected, which
 * resolves the action, tracks it and shows its fragment, or acts at once for log out and feedback.
 * currentAction, currentTitle and currentFragment are the state these paths share, and
 * currentAction is saved by ordinal.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.ui.FragmentMediator;
import com.galbeto.multisite.ui.fragment.content.ChangePasswordFragment;
import com.galbeto.multisite.ui.fragment.settings.BlackListFragment;
import com.galbeto.multisite.ui.fragment.settings.ChangeEmailFragment;
import com.galbeto.multisite.ui.fragment.settings.ChangeLocationFragment;
import com.galbeto.multisite.ui.fragment.settings.ChangeScreenNameFragment;
import com.galbeto.multisite.ui.fragment.settings.PushNotificationSettingsFragment;
import com.galbeto.multisite.ui.fragment.settings.SafeModeFragment;
import com.galbeto.multisite.ui.fragment.settings.SettingsActionListener;
import com.galbeto.multisite.ui.fragment.settings.SettingsListFragment;
import com.galbeto.multisite.ui.fragment.settings.TermsAndConditionsFragment;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.BannerClosedEvent;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.PaneOpenRequestEvent;
import com.galbeto.sdk.manager.FeedbackTracker;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.remarketing.BannerContainer;
import com.galbeto.sdk.remarketing.BannerImageView;
import com.galbeto.sdk.remarketing.BannerLoader;
import com.galbeto.sdk.remarketing.RemarketingManager;
import com.galbeto.sdk.ui.fragments.BaseDrawerFragment;
import com.galbeto.sdk.util.ListUtils;

import tn.multisite.api.actions.RequestRmBannerMsAction;
import tn.network.core.models.data.RemarketingBanner;
import tn.network.core.models.data.profile.Profile;

/**
 * Layout:
 * <p/>
 * |---------|------------------|
 * |  left   |      right       |
 * |---------|------------------|
 * title
 * <p/>
 * On large landscape screens the left pane holds the settings action list and the right pane the current action.
 * Otherwise the current action replaces the settings action list.
 * On tap SettingsAction we are opening its fragment, or handle the action directly if it has none.
 * On PaneOpenRequestEvent we are clearing the back stack.
 */
public class SettingsFragment extends BaseDrawerFragment implements SettingsActionListener, BannerContainer {

    /** State */
    private static final String STATE_CURRENT_SETTINGS = "current_setting_action";
    /** Analytics tracker */
    protected FeedbackTracker analyticsManager;
    /** Fragment manager */
    private FragmentManager childFragmentManager;
    /** Selected item */
    private SettingsAction currentAction;
    /** Settings action indicate if fragment was opened from arguments */
    protected boolean openedFromArguments;

    /** Toolbar title */
    protected String currentTitle;

    /** Remarketing banner */
    private BannerImageView banner;
    /**
     * The fragment last placed in a container by this class, or this fragment itself after
     * onBackPressed pops the stack; getTitle and onBackPressed read it.
     */
    private Fragment currentFragment;

    @Override
    protected int getLayoutId() {
        return LayoutResources.fragment_settings;
    }

    /**
     * initFragmentManager must run first, because resetBackStack, setupListFragment and
     * createFragmentForAction use the fields it sets.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initFragmentManager();
        resetBackStack();
        setupListFragment();
        setupBanner();
        // restoreState runs before handleSettingArgument, so a saved action is selected in place of
        // the argument one and ends as currentAction.
        restoreState(savedInstanceState);
        handleSettingArgument();
    }

    /**
     * With no saved state, an action that is already set is shown here.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_CURRENT_SETTINGS)) {
                // The saved int is an ordinal into SettingsAction.values(), so 4 selects
                // CHANGE_PASSWORD; a value outside the enum's range would throw.
                selectAction(savedInstanceState.getInt(STATE_CURRENT_SETTINGS));
            }
        } else {
            if (currentAction != null) {
                showCurrentFragment();
            }
        }
    }

    private void showCurrentFragment() {
        // When no fragment comes back, nothing is shown and no back-stack entry is made; for
        // several actions this call also sends tracking events, so restoring a selection tracks it
        // again.
        currentFragment = createFragmentForAction();
        if (currentFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The content fragment is tagged with its own simple name, not the tag findListFragment
            // looks up.
            transaction.replace(getContainerId(), currentFragment, currentFragment.getClass().getSimpleName());
            // The back-stack entry lets onBackPressed and resetBackStack return to the list; plain
            // commit means this must run before the host saves its state.
            transaction.addToBackStack(SettingsListFragment.class.getSimpleName())
                    .commit();
        }
    }

    /**
     * Two panes only when the device is both a tablet and in landscape: the action then goes into
     * the content container next to the list. On phones or in portrait it replaces the list
     * itself.
     */
    private int getContainerId() {
        if (ListUtils.isTablet(getApp()) && ListUtils.isLandscape(getApp())) {
            return ViewIds.settings_content_container;
        } else {
            return ViewIds.settings_list_container;
        }
    }

    /**
     * Sets the action and its title before the fragment is shown; used by both state restore and
     * argument handling.
     */
    private void selectAction(int ordinal) {
        currentAction = SettingsAction.values()[ordinal];
        currentTitle = getActionTitle();
        setTitle(currentTitle);
        showCurrentFragment();
    }

    /**
     * Handles click on an action that has no fragment
     */
    private void handleActionClick() {
        // Reached only when createFragmentForAction returned null. For LOG_OUT with logout banners
        // available, logout waits until the banner request result or a closed-banner event calls
        // it; otherwise logout happens at once.
        switch (currentAction) {
            case LOG_OUT:
                trackLabel(GATracking.Label.LOG_OUT);
                getEventBus().post(AnalyticsEvents.logoutStarted());
                if (getApp().getRemarketingManager().hasBanners(BannerLoader.LOGOUT)) {
                    getApp().getRemarketingManager().requestBanner(this, BannerLoader.LOGOUT);
                } else {
                    getApp().getNetworkManager().logout();
                }

                break;
            case FEEDBACK:
                trackLabel(GATracking.Label.FEEDBACK);
                getNavigator().openFeedback();
                break;
            // Actions that normally have a fragment end here only if their factory returned null,
            // and then nothing happens.
            default:
                break;
        }
    }

    /**
     * Precondition: currentAction is set, since switching on a null enum throws
     * NullPointerException. Returns null for LOG_OUT and FEEDBACK, the two actions
     * handleActionClick handles; CHANGE_EMAIL, CHANGE_LOCATION and INCOGNITO create their fragment
     * without tracking.
     */
    private Fragment createFragmentForAction() {
        Fragment fragment = null;
        switch (currentAction) {
            case LOG_OUT:
                break;
            case CHANGE_SCREEN_NAME:
                analyticsManager.trackPage(GATracking.Pages.SETTINGS_CHANGE_SCREEN_NAME);
                trackLabel(GATracking.Label.CHANGE_SCREEN_NAME);
                fragment = createChangeScreenNameFragment();
                break;
            case CHANGE_EMAIL:
                fragment = createChangeEmailFragment();
                break;
            case CHANGE_LOCATION:
                fragment = createChangeLocationFragment();
                break;
            case CHANGE_PASSWORD:
                analyticsManager.trackPage(GATracking.Pages.SETTINGS_CHANGE_PASSWORD);
                trackLabel(GATracking.Label.CHANGE_PASSWORD);
                fragment = createChangePasswordFragment();
                break;
            case FEEDBACK:
                break;
            case TERMS_AND_CONDITIONS:
                analyticsManager.trackPage(GATracking.Pages.SETTINGS_TERMS_AND_CONDITIONS);
                trackLabel(GATracking.Label.TERMS_AND_CONDITIONS);
                fragment = createTermsFragment();
                break;
            case ACTIVITY_NOTIFICATIONS:
                analyticsManager.trackPage(GATracking.Pages.SETTINGS_ACTIVITY_NOTIFICATIONS);
                trackLabel(GATracking.Label.ACTIVITY_NOTIFICATIONS);
                fragment = createNotificationsFragment();
                break;
            case BLACK_LIST:
                analyticsManager.trackPage(GATracking.Pages.SETTINGS_MY_BLACKLIST);
                trackLabel(GATracking.Label.MY_BLACKLIST);
                fragment = createBlackListFragment();
                break;
            case SAFE_MODE:
                analyticsManager.trackPage(GATracking.Pages.SETTINGS_SAFE_MODE);
                trackLabel(GATracking.Label.SAFE_MODE);
                fragment = createSafeModeFragment();
                break;
            case INCOGNITO:
                fragment = createIncognitoFragment();
                break;
        }
        return fragment;
    }

    /**
     * Every settings click event shares the SETTINGS category and CLICK action; only the label
     * differs.
     */
    protected void trackLabel(GATracking.Label label) {
        analyticsManager.trackEvent(GATracking.Category.SETTINGS, GATracking.Action.CLICK, label);
    }

    protected Fragment createSafeModeFragment() {
        return new SafeModeFragment();
    }

    protected Fragment createChangeEmailFragment() {
        return ChangeEmailFragment.newInstance();
    }

    protected Fragment createChangeLocationFragment() {
        return ChangeLocationFragment.newInstance();
    }

    private Fragment createNotificationsFragment() {
        return PushNotificationSettingsFragment.newInstance();
    }

    protected Fragment createBlackListFragment() {
        return new BlackListFragment();
    }

    private String getActionTitle() {
        return getActivity().getString(currentAction.getLabelResId());
    }

    /**
     * Restores action state when a setting is selected in the list
     *
     * @param position             position of settings action in list
     * @param settingsListFragment a fragment
     */
    private void restoreActionFromList(int position, SettingsListFragment settingsListFragment) {
        // The list's actions are cast to SettingsAction, so position must be a valid index into
        // that list.
        currentAction = (SettingsAction) settingsListFragment.getActions().get(position);
    }

    private Fragment createChangePasswordFragment() {
        return new ChangePasswordFragment();
    }

    protected Fragment createTermsFragment() {
        Fragment fragment = new TermsAndConditionsFragment();
        Bundle args = new Bundle();
        args.putBoolean("key_terms_section", true);
        fragment.setArguments(args);
        return fragment;
    }

    protected Fragment createChangeScreenNameFragment() {
        return ChangeScreenNameFragment.newInstance();
    }

    public void onEvent(BannerClosedEvent event) {
        // Only a closed banner of the LOGOUT zone logs out, completing a log out that
        // handleActionClick held back for the banner; other zones are ignored.
        if (event.getZone() != null && event.getZone() == BannerLoader.LOGOUT) {
            getApp().getNetworkManager().logout();
        }
    }

    protected Fragment createIncognitoFragment() {
        // Incognito uses a verification fragment from the application's mediator, which must be a
        // FragmentMediator for the cast to succeed.
        return ((FragmentMediator) getApp().getFragmentMediator()).createVerificationFragment();
    }

    private void setupListFragment() {
        // Reuses a list fragment already registered under the class-name tag, so a recreated
        // screen does not add a second one.
        SettingsListFragment fragment = findListFragment();// FIRST TIME INITIALIZATION
        if (fragment == null) {
            fragment = ((DatingApplicationMS) getContext().getApplicationContext()).getFragmentMediator().createSettingsListFragment();
        }
        // The callback is set on reused instances too, so taps reach this fragment's
        // onSettingSelected and clearSelection.
        fragment.setCallback(this);
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        String tag = SettingsListFragment.class.getSimpleName();
        // Uses the tag that findListFragment looks up.
        transaction.replace(ViewIds.settings_list_container, fragment, tag).commit();
    }

    private void setupBanner() {
        RemarketingManager remarketingTracker = getApp().getRemarketingManager();
        banner = ((BannerImageView) getView().findViewById(ViewIds.remarketing_banner));
        // The menu banner is requested only when that zone has banners, with this fragment passed
        // as the BannerContainer.
        if (remarketingTracker.hasBanners(BannerLoader.MENU)) {
            remarketingTracker.requestBanner(this, BannerLoader.MENU);
        }
    }

    private void handleSettingArgument() {

        // The argument holds a SettingsAction ordinal, like the saved state.
        if (getArguments() != null && getArguments().containsKey("setting_action")) {
            // Makes onBackPressed return false after it pops back from the action opened
            // here.
            openedFromArguments = true;
            if (currentAction == null) {
                selectAction(getArguments().getInt("setting_action"));
            }
        }
    }

    /**
     * Find a SettingsListFragment in FragmentManager
     * @return fragment if present
     */
    private SettingsListFragment findListFragment() {

        // Returns null when no fragment has the tag, for example before setupListFragment's commit
        // has run.
        return (SettingsListFragment) childFragmentManager.findFragmentByTag(SettingsListFragment.class
                .getSimpleName());
    }

    private void initFragmentManager() {
        childFragmentManager = getChildFragmentManager();
        analyticsManager = getApp().getAnalyticsManager();
    }

    private void resetBackStack() {
        // popBackStack is asynchronous, so executePendingTransactions is needed for the count to
        // drop; without it the loop would never end. With two entries: pop, count 1; pop, count 0;
        // exit.
        while (childFragmentManager.getBackStackEntryCount() != 0) {
            childFragmentManager.popBackStack();
            childFragmentManager.executePendingTransactions();
        }
        setTitle(getSettingsTitle());
    }

    private String getSettingsTitle() {
        return getString(StringResourceIds.settings);
    }

    protected void setTitle(String title) {
        mainActivity.showTitle(title);
    }

    /**
     * Opening the pane returns the screen to the bare list by popping every child back-stack
     * entry.
     */
    public void onEvent(PaneOpenRequestEvent event) {
        resetBackStack();
    }

    /**
     * After logout completes, the user is sent to login, any progress indicator is hidden and the
     * current profile is cleared.
     */
    public void onEvent(LogoutEvent event) {
        getEventBus().post(AnalyticsEvents.hideProgress());
        getNavigator().openLogin();
        getApp().getUserManager().setCurrentProfile((Profile) null);
    }

    public void onMsServerAction(RequestRmBannerMsAction event) {
        // A banner-request result for the LOGOUT zone completes a held-back log out without
        // checking the result's outcome; other zones are ignored.
        if (BannerLoader.LOGOUT.getZone().equals(event.getZone())) {
            getApp().getNetworkManager().logout();
        }
    }

    @Override
    public void onStart() {
        // Paired with onStop, so onMsServerAction runs only while the fragment is started.
        super.onStart();
        ((MultisiteNetworkManager) getApp().getNetworkManager()).registerMsActions(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MultisiteNetworkManager) getApp().getNetworkManager()).unregisterMsActions(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view reference makes a banner that arrives after the view is gone a no-op
        // in showBanner.
        banner = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a selected action is saved; restoreState checks for the key, so a bare list
        // restores without selecting anything.
        if (currentAction != null) {
            outState.putInt(STATE_CURRENT_SETTINGS, currentAction.ordinal());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSettingSelected(int position) {
        SettingsListFragment listFragment = findListFragment();
        if (listFragment == null) return;

        restoreActionFromList(position, listFragment);
        Fragment fragment = createFragmentForAction();

        if (fragment != null) {
            currentFragment = fragment;
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(getContainerId(), fragment, fragment.getClass().getSimpleName());

            // Only phones get a back-stack entry, named with the class's toString. On a tablet
            // each tap just replaces the previous action fragment, so back does not step through
            // earlier choices.
            if (ListUtils.isPhone(getApp())) {
                transaction.addToBackStack(currentFragment.getClass().toString());
            }
            transaction.commit();
            currentTitle = getActionTitle();
            setTitle(currentTitle);
        } else {
            // Actions without a fragment leave the title and containers unchanged.
            handleActionClick();
        }
    }

    @Override
    public void clearSelection() {
        // Only phones forget the selected action; on tablets currentAction keeps its value.
        if (ListUtils.isPhone(getApp())) {
            currentAction = null;
        }
    }

    @Override
    public void showBanner(RemarketingBanner remarketingBanner) {
        if (banner != null) {
            banner.showBanner(remarketingBanner);
        }
    }

    @Override
    public String getTitle() {
        // Falls back to the plain settings title when the current fragment is the list or no
        // action title has been set.
        if (!(currentFragment instanceof SettingsListFragment) && !TextUtils.isEmpty(currentTitle)) {
            return currentTitle;
        }
        return getSettingsTitle();
    }

    @Override
    protected GATracking.Pages getTrackingPage() {
        return GATracking.Pages.SETTINGS;
    }

    @Override
    public boolean onBackPressed() {
        // In landscape the base class decides, whatever the child back stack holds.
        if (ListUtils.isLandscape(getApp())) {
            return super.onBackPressed();
        }
        if (childFragmentManager.getBackStackEntryCount() != 0) {
            // The terms page gets the first chance to go back within itself, and the stack is
            // popped only when goBackInPage returns false. Either way the screen is then treated
            // as back on the list.
            if (currentFragment instanceof TermsAndConditionsFragment) {
                if (!((TermsAndConditionsFragment)currentFragment).goBackInPage()) {
                    childFragmentManager.popBackStack();
                }
            } else {
                childFragmentManager.popBackStack();
            }
            currentFragment = this;
            setTitle(getSettingsTitle());
            return !openedFromArguments;
        }
        // With nothing on the child back stack, the base class handles back.
        return super.onBackPressed();
    }

    @Override
    public String getMenuName() {
        return "SETTINGS";
    }

}
