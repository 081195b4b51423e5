/*
 * Drives a like-or-not screen that shows one user at a time from a paged list and sends a like or
 * skip for the current one. requestProfiles asks the network manager for a likebook page. The
 * matching GetUserInfoMsAction result appends converted users, bumps the stored page number and,
 * if the index sat at the end, calls advance. Like and skip events send a request, and the success
 * callbacks call advance, which fetches another page when the index reaches the list size. Unpaid
 * users hit a paywall every batchSize users, and an upgrade either opens the paywall or steps back
 * one user.
 */
package com.galbeto.multisite.likeornot;

import android.os.Bundle;
import android.os.Handler;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.manager.ProfileConverter;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.events.actions.LikeEvent;
import com.galbeto.sdk.events.actions.ProfileClickedEvent;
import com.galbeto.sdk.events.actions.SkipEvent;
import com.galbeto.sdk.events.actions.UpgradeEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.SearchData;
import com.galbeto.sdk.util.GsonHolder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tn.multisite.api.actions.GetUserInfoMsAction;
import tn.multisite.api.actions.likes.GetLikebookProfiles;
import tn.multisite.api.data.UserMs;
import tn.network.core.models.data.LikeOrNotUser;
import tn.phoenix.api.actions.AddUserLikeAction;
import tn.phoenix.api.actions.SkipUserAction;

public class LikeOrNotPresenterImpl implements LikeOrNotPresenter {

    /**
     * Static, so it is shared by all presenters in the process; only updateView sets it, and only
     * to true.
     */
    private static boolean paywallHandled = false;

    /**
     * Set by requestProfiles so the next advance keeps the current index instead of incrementing
     * it.
     */
    protected boolean initialLoad;
    /**
     * Static flag set when an unpaid user opened the paywall from an upgrade; updateView uses it
     * to undo one step after payment.
     */
    protected static boolean paywallPending = false;
    /**
     * Once true it stays true until stopLoading clears it. While true, like and profile clicks
     * open the paywall and a skip ends the flow.
     */
    protected boolean likeFlowActive;
    protected SearchData searchData;
    private final int pageSize = 20;
    private final int batchSize = 10;
    private final int noIndex = -1;
    private final String saveGalleryKey = "extras_save_gallery";
    private final String currentIndexKey = "extras_current_user_index";
    private final String searchDataKey = "search_data_like_or_not";

    protected List<LikeOrNotUser> likeOrNotUsers = new ArrayList<>();
    /**
     * Index of the shown user in likeOrNotUsers; noIndex until the first advance.
     */
    protected int currentIndex = noIndex;
    protected final LikeOrNotView view;
    protected DatingApplicationMS application;

    public LikeOrNotPresenterImpl(DatingApplication application, LikeOrNotView view) {
        this.view = view;
        this.application = (DatingApplicationMS) application;
    }

    /**
     * Restores the list and index only as a pair, mirroring saveState; without saved state the
     * search data comes from the VManager instead.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(saveGalleryKey)) {
                String json = savedInstanceState.getString(saveGalleryKey);
                Type listType = new TypeToken<List<LikeOrNotUser>>() { }.getType();
                List<LikeOrNotUser> users = GsonHolder.getGson().fromJson(json, listType);
                likeOrNotUsers.addAll(users);
                currentIndex = savedInstanceState.getInt(currentIndexKey);
            }
            if (savedInstanceState.containsKey(searchDataKey)) {
                searchData = savedInstanceState.getParcelable(searchDataKey);
                application.getVManager().setLonSearchData(searchData);
            }
        } else {
            searchData = application.getVManager().getLonSearchData();
        }
    }

    @Override
    public void register() {
        application.getEventBus().register(this);
        application.getNetworkManager().registerMsActions(this);
        application.getNetworkManager().onObjectRemoved(this);
    }

    @Override
    public void unregister() {
        application.getEventBus().unregister(this);
        application.getNetworkManager().unregisterMsActions(this);
        application.getNetworkManager().unregisterActions(this, null);
    }

    /**
     * Without an authorized session nothing is shown or requested. An empty list triggers a fetch;
     * otherwise the cached list is shown at currentIndex.
     */
    @Override
    public void updateView() {
        if (application.getNetworkManager().isAuthorized()) {
            if (likeOrNotUsers.isEmpty()) {
                view.showInitialLoading(true);
                requestProfiles();
            } else {
                view.showLikeOrNotUsers(likeOrNotUsers);
                view.showUserAt(currentIndex, true);
            }

            boolean isNeedPendingUndoAfterPayment = application.getVManager().isNeedPendingUndoAfterPayment();
            // All three must hold: the VManager asks for the undo, an upgrade left paywallPending
            // set, and no undo has run yet in this process, since paywallHandled is never reset
            // here.
            if (!paywallHandled && isNeedPendingUndoAfterPayment && paywallPending) {
                paywallHandled = true;
                paywallPending = false;
                application.getVManager().setNeedPendingUndoAfterPayment(false);
                goBackOneUser();
            }
        }
    }

    public void onEvent(ProfileRefreshEvent event) {
        updateView();
    }

    private void updateLikeFlow() {
        // Example with batchSize 10: an unpaid user at index 10, 20 and so on turns the flow on;
        // index 0 does not.
        if (isPaywallDue() || likeFlowActive) {
            view.setBusy(true);
            likeFlowActive = true;
        } else {
            likeFlowActive = false;
        }
    }

    /**
     * Resets the stored page to 0 so the reply replaces the list instead of extending it.
     */
    public void applySearchData(SearchData searchData) {
        this.searchData = searchData;
        view.setLoading(true);
        application.getUserManager().setLikebookPage(0);
        requestProfiles();
    }

    @Override
    public void requestProfiles() {
        // The Handler binds to the calling thread's looper, so this must run on a thread that has
        // one; the runnable is posted before the network call.
        new Handler().postDelayed(new LikeOrNotDelayedRunnable(this), 100);
        application.getNetworkManager().getLikebookProfiles(getLikeCount());

        initialLoad = true;
    }

    @Override
    public void onShown() {
        updateLikeFlow();
    }

    /**
     * Returns the stored likebook page number, which is also what requestProfiles passes as the
     * page.
     */
    private int getLikeCount() {
        return application.getUserManager().getLikebookPage();
    }

    public void onMsServerAction(GetLikebookProfiles action) {
        // A failed or empty page only shows the empty state; the users themselves arrive through
        // GetUserInfoMsAction.
        if (!action.isSuccess() || action.getResponse().getData() == null || action.getResponse().getData().getProfiles() == null || action.getResponse().getData().getProfiles().isEmpty()) {
            view.showEmptyState(true);
        }
    }

    public void onMsServerAction(GetUserInfoMsAction action) {
        Object tag = action.getTag();
        if (action.isSuccess() && action.getResponse() != null && tag != null) {
            List<UserMs> data = action.getResponse().getData();

            if (tag.equals("REQUEST_ORIGIN_LIKEBOOK")) {
                if (data != null && !data.isEmpty()) {
                    List<LikeOrNotUser> users = ProfileConverter.toLikeOrNotUsers(data);
                    // Computed before the list grows: true when the index sits at the end or
                    // before the first user. Example: from a fresh start, currentIndex is -1 and
                    // 20 users arrive; advance, with initialLoad set, moves the index to 0 and
                    // shows user 0.
                    boolean advance = (currentIndex == likeOrNotUsers.size() || currentIndex == -1);
                    // Page 0 means a fresh search, so earlier users are dropped before adding.
                    if (getLikeCount() == 0) {
                        likeOrNotUsers.clear();
                    }

                    likeOrNotUsers.addAll(users);
                    view.showLikeOrNotUsers(likeOrNotUsers);
                    application.getUserManager().setLikebookPage(getLikeCount() + 1);
                    if (advance) {
                        advance();
                    }
                } else {
                    view.showEmptyState(true);
                }
            }
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // The list and index are saved only together, as JSON through the shared Gson, and only
        // when a user is actually shown.
        if (!likeOrNotUsers.isEmpty() && currentIndex != noIndex) {
            outState.putString(saveGalleryKey, GsonHolder.getGson().toJson(likeOrNotUsers));
            outState.putInt(currentIndexKey, currentIndex);
        }
        if (searchData != null) {
            outState.putParcelable(searchDataKey, searchData);
        }

    }

    /**
     * During the paywall flow, a like opens the paywall and clears the flow instead of liking.
     */
    public void onEvent(LikeEvent event) {
        if (likeFlowActive) {
            paywallPending = false;
            view.showPaywall();
            reset();
        } else {
            likeCurrentUser();
        }
    }

    protected void likeCurrentUser() {
        trackClick(GATracking.Label.LIKE_BUTTON);
        view.setLoading(true);
        // Requires currentIndex to be a valid index of the list. The view stays in loading state
        // until onServerAction clears it.
        LikeOrNotUser user = likeOrNotUsers.get(currentIndex);
        if (user != null) {
            sendLike(user);
        } else {
            advance();
        }
    }

    protected void sendLike(LikeOrNotUser user) {
        application.getNetworkManager().likeProfile(user.getId());
    }

    public void onServerAction(AddUserLikeAction action) {
        view.setLoading(false);
        if (action.isSuccess()) {
           advance();
        }
    }

    private boolean isPaywallDue() {
        // True for an unpaid user whose index is a positive multiple of batchSize.
        return !application
                .getUserManager()
                .getCurrentUser()
                .isPaid() & (currentIndex > 0 && currentIndex % batchSize == 0);
    }


    @Override
    public void stopLoading() {
        view.setBusy(false);
        likeFlowActive = false;
    }

    protected void skipCurrentUser() {
        trackClick(GATracking.Label.SKIP_BUTTON);
        view.setLoading(true);
        LikeOrNotUser user = likeOrNotUsers.get(currentIndex);
        if (user != null) {
            sendSkip(user);
        } else {
            advance();
        }
    }

    public void onEvent(SkipEvent event) {
        if (likeFlowActive) {
            stopLoading();
        } else {
            skipCurrentUser();
        }
    }

    public void onServerAction(SkipUserAction action) {
        view.setLoading(false);
        if (action.isSuccess()) {
            advance();
        }
    }

    protected void sendSkip(LikeOrNotUser user) {
        application.getNetworkManager().dislikeProfile(user.getId());
    }

    /**
     * After a fetch, the first advance keeps the index, moving only from noIndex to 0; later calls
     * step forward by one. Reaching the list size fetches the next page instead of showing a user.
     */
    @Override
    public void advance() {
        if (!initialLoad) {
            currentIndex++;
        } else {
            initialLoad = false;
            if (currentIndex == noIndex) {
                currentIndex++;
            }
        }
        if (currentIndex == likeOrNotUsers.size()) {
            requestProfiles();
        } else {
            view.showUserAt(currentIndex, true);
        }
    }

    /**
     * Ends with the flow off and the view not busy, since stopLoading runs after updateLikeFlow.
     */
    @Override
    public void reset() {
        updateLikeFlow();
        stopLoading();
    }

    public void onEvent(ProfileClickedEvent event) {
        if (likeFlowActive) {
            paywallPending = false;
            view.showPaywall();
            reset();
        } else {
            showLikeOrNotProfile();
        }
    }

    private void showLikeOrNotProfile() {
        trackClick(GATracking.Label.LIKE_OR_NOT_PROFILE_BUTTON);
        LikeOrNotUser userProfile = likeOrNotUsers.get(currentIndex);
        view.showProfile(userProfile);
    }

    /**
     * A paid user steps back right away; an unpaid one gets the paywall, and updateView performs
     * the step back once payment is reported.
     */
    public void onEvent(UpgradeEvent event) {
        if (!application.getUserManager().getCurrentUser().isPaid()) {
            paywallPending = true;
            view.showPaywall();
        } else {
            goBackOneUser();
        }
    }

    private void goBackOneUser() {
        // Does nothing on the first user or before any user is shown.
        if (currentIndex > 0) {
            currentIndex--;
            view.showPreviousUser();
        }
    }

    protected void trackClick(GATracking.Label path) {
        application.getAnalyticsManager().trackEvent(GATracking.Category.LIKE_OR_NOT, GATracking.Action.CLICK, path);
    }
}
