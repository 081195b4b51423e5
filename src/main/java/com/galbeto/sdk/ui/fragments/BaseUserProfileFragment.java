/*
 * Base for profile screens built around the public profile field. The profile comes from saved
 * state or fragment arguments and is replaced by the user manager's cached copy with the same id
 * when one exists. onActivityCreated drives loading; once a profile is known and the user is
 * logged in, it logs a view and requests fresh data. Events and server actions update the profile,
 * menu, favourites and title, and the profile menu offers block and report. initDependencies must
 * run before eventBus or profileManager is used, so it runs in onAttach and again in
 * onActivityCreated if needed.
 */
package com.galbeto.sdk.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.galbeto.sdk.MenuIds;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.binding.ProfileCallback;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ChatChangedEvent;
import com.galbeto.sdk.events.ChatOpenEvent;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.events.profile.FavoriteAddEvent;
import com.galbeto.sdk.events.profile.FavoriteRemoveEvent;
import com.galbeto.sdk.events.profile.ProfileLoadEvent;
import com.galbeto.sdk.events.profile.ProfileUpdateEvent;
import com.galbeto.sdk.manager.BaseUserManager;
import com.galbeto.sdk.model.GATracking.Pages;
import com.galbeto.sdk.model.PropertyHelper;
import com.galbeto.sdk.ui.actionbar.ActionBarConfig;
import com.galbeto.sdk.util.images.UserProfileImagePreloader;
import com.facebook.appevents.AppEventsLogger;

import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.ProfileAction;
import tn.phoenix.api.actions.RemoveFavouriteAction;

public class BaseUserProfileFragment extends BaseDrawerFragment implements ProfileCallback {
    public Profile profile;
    protected de.greenrobot.event.EventBus eventBus;
    protected BaseUserManager profileManager;
    private UserProfileImagePreloader imagePreloader;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        initDependencies();
    }

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stops early when already detached, which leaves imagePreloader unset.
        if (getActivity() == null) {
            return;
        }
        imagePreloader = new UserProfileImagePreloader(getApp());
        setHasOptionsMenu(true);
        if (profileManager == null) {
            initDependencies();
        }
        restoreProfileState(savedInstanceState);
        // Arguments are read only when PropertyHelper.valuesMap has entries; otherwise profile
        // stays as restored from saved state, or null.
        if (PropertyHelper.valuesMap.size() > 0) {
            loadProfile();
        }
        // With no profile the loading indicator is hidden. With a profile and a logged-in user the
        // view is logged now. With a profile but no login, the ProfileRefreshEvent handler logs
        // the view later.
        if (profile == null) {
            getNavigator().hideLoading();
        } else if (getApp().getNetworkManager().isLoggedIn()) {
            logProfileView("BaseUserProfileFragment.onActivityCreated");
        }
    }

    protected void restoreProfileState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Same class-name key as onSaveInstanceState; the manager's copy for that id replaces
            // the saved one when it exists.
            profile = savedInstanceState.getParcelable(Profile.class.getName());
            if (profile != null) {
                final Profile p = profileManager.getProfileById(profile.getId());
                if (p != null)
                    profile = p;
            }
        }
    }

    @Override
    public void onEvent(final ProfileRefreshEvent e) {
        super.onEvent(e);
        if (profile != null) {
            logProfileView("BaseUserProfileFragment.onEvent(BusEventLogin)");
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saved even when null, so a restored screen may come back with no profile.
        outState.putParcelable(Profile.class.getName(), profile);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    protected Pages getTrackingPage() {
        // Self and other-user profiles are tracked as different pages.
        return getApp().getUserManager().isSelf(profile) ? Pages.PROFILE_SELF : Pages.PROFILE_USER;
    }

    @Override
    public void onStop() {
        super.onStop();
        // eventBus comes from initDependencies, and imagePreloader is set only when
        // onActivityCreated ran with an attached activity.
        eventBus.post(AnalyticsEvents.loadingFinished());
        imagePreloader.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getEventBus().post(AnalyticsEvents.loadingFinished());
    }

    protected boolean hasProfileArgument() {
        final Bundle arguments = getArguments();
        // A profile in the arguments overwrites the field; without one, any existing profile is
        // kept. The return value says whether any profile is known.
        if (arguments != null && arguments.containsKey(Profile.class.getName())) {
            profile = arguments.getParcelable(Profile.class.getName());
        }
        return profile != null;
    }

    @Override
    public String getTitle() {
        return profile != null ? getDisplayName() : super.getTitle();
    }

    /**
     * Requires a non-null profile. markProfileViewed is skipped for the user's own profile.
     */
    protected void logProfileView(final String name) {
        getEventBus().post(AnalyticsEvents.loadingStarted());
        if (!getApp().getUserManager().isSelf(profile)) {
            getApp().getNetworkManager().markProfileViewed(profile);
        }
        AppEventsLogger.newLogger(getContext()).logEvent("fb_mobile_content_view");
        // The name passed in labels the request with the caller that triggered it.
        getApp().getNetworkManager().requestProfile(profile.getId(), name);
    }

    protected void loadProfile() {
        // With a profile argument, the cached copy is loaded and the profile-ready hooks run;
        // otherwise a ChatChangedEvent is posted only if a profile is already set.
        if (hasProfileArgument()) {
            refreshProfile();
        } else {
            postProfileUpdate();
        }
    }

    protected void postProfileUpdate() {
        if (profile != null) {
            getEventBus().post(new ChatChangedEvent());
        }
    }

    protected String getDisplayName() {
        return profile.getLogin();
    }

    protected void refreshProfile() {
        // Needs a non-null profile, because its id is read before any check.
        final Profile p = profileManager.getProfileById(profile.getId());
        if (p != null) {
            profile = p;
        }
        onProfileReady();
        postProfileUpdate();
        getActivity().supportInvalidateOptionsMenu();
    }

    public void onEvent(final ChatRefreshEvent e) {
        getActivity().supportInvalidateOptionsMenu();
        loadProfile();
    }

    @Override
    protected void inflateMenu(final Menu menu, final MenuInflater inflater) {
        super.inflateMenu(menu, inflater);
        inflater.inflate(MenuIds.menu_profile, menu);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (profile != null) {
            if (profile.isUserAdmin()) {
                final MenuItem profile_menu = menu.findItem(ViewIds.profile_menu);
                if (profile_menu != null) {
                    profile_menu.setVisible(false);
                }
            } else {
                final MenuItem block = menu.findItem(ViewIds.profile_menu_action_block);
                if (block != null) {
                    // Shows "unblock" when the profile is flagged as blocked or appears in the
                    // manager's blocked list.
                    if (profile.isBlockedUser() || profileManager.getBlockedUsers().contains(profile)) {
                        block.setTitle(StringIds.unblock);
                    } else {
                        block.setTitle(StringIds.block);
                    }
                }
            }
        }
    }

    public void onEvent(final ChatOpenEvent e) {
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Block and report are consumed here; any other item goes to the superclass.
        boolean consumed = true;
        if (item.getItemId() == ViewIds.profile_menu_action_block) {
            toggleBlock();
        } else if (item.getItemId() == ViewIds.profile_menu_action_report) {
            reportProfile();
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    private void toggleBlock() {
        // blockUser is called either way, and the toast is chosen from profile.isBlockedUser as
        // read after that call.
        profileManager.blockUser(profile);
        if (profile.isBlockedUser()) {
            showMessage(StringIds.user_profile_activity_add_to_blacklist_toast);
        } else {
            showMessage(StringIds.user_profile_activity_remove_from_blacklist_toast);
        }
        getActivity().supportInvalidateOptionsMenu();

    }

    private void reportProfile() {
        profileManager.requestReportReasons(profile);
    }

    protected void initDependencies() {
        eventBus = getEventBus();
        profileManager = getApp().getUserManager();
    }

    @Override
    public void onProfile(final Profile p) {
        // Override me for update event
    }

    public void onEvent(final FavoriteAddEvent e) {
        profileManager.addFavorite(profile);
    }

    public void onEvent(final FavoriteRemoveEvent e) {
        profileManager.removeFavorite(profile);
    }

    protected void showMessage(final int textId) {
        showToast(getResources().getString(textId));
    }

    protected void showToast(final String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    protected void showFavoriteToast(final boolean add) {
        if (add) {
            showMessage(StringIds.added_to_favorites);
        } else {
            showMessage(StringIds.removed_from_fvorites);
        }
    }

    public void onServerAction(final RemoveFavouriteAction action) {
        if (action.isSuccess()) {
            // The local variable shadows the field; onProfile gets the updated copy but the field
            // keeps the old one.
            final Profile profile = profileManager.getUpdatedProfile(this.profile);
            onProfile(profile);
        }
    }

    public void onServerAction(final ProfileAction action) {
        // Only an action for the displayed user's id updates the field and queues
        // ProfileUpdateRunnable on the UI thread. loadingFinished is posted for every action,
        // matching the loadingStarted from logProfileView.
        if (action.isSuccess() && profile != null && profile.getId().equals(action.getUserId())) {
            profile = getApp().getUserManager().getProfileById(profile.getId());
            getActivity().runOnUiThread(new ProfileUpdateRunnable(this));
        }
        getEventBus().post(AnalyticsEvents.loadingFinished());
    }

    public void onEvent(final ProfileLoadEvent e) {
        getApp().getNetworkManager().onProfileLoaded(profile);
    }

    public void onEvent(final ProfileUpdateEvent e) {
        getNavigator().updateProfile(profile);
    }

    protected void reloadProfile() {
        // Needs a non-null profile: onProfile is called first, then the cached copy is loaded, and
        // photos are preloaded only when the photo list exists.
        onProfile(profile);
        refreshProfile();
        if (profile.getPhotos() != null) {
            imagePreloader.preload(this.profile);
        }
    }

    @Override
    public ActionBarConfig createActionBarConfig() {
        final ActionBarConfig configuration = super.createActionBarConfig();
        // The status icon; null (offline or unknown status) or 0 means no icon, so the default
        // title-only config is kept.
        final Integer iconRes = getApp().getEmojiImageLoader().getOnlineStatusIconOrNull(profile);
        if (iconRes != null && iconRes != 0) {
            configuration.setIcon(getResources().getDrawable(iconRes));
        }
        return configuration;
    }

    protected void onProfileReady() {
    }

}
