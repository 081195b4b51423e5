/*
 * Background service that, on creation, sends a winks request and a views request and stops itself
 * once both have answered. Each successful answer turns the returned profiles into Wink or Visitor
 * records, caches the profiles and hands the records to the matching manager with a main-looper
 * callback. A start intent carrying the startFromApp extra takes a separate path. Depending on
 * foreground state, premium status and stored login data, that path may register, log in, or load
 * winks, admirers, matches and mail.
 */
package com.galbeto.multisite.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.galbeto.multisite.manager.MultisiteNetworkManager;
import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.database.MessengerListTable;
import com.galbeto.sdk.manager.AppCallbacks;
import com.galbeto.sdk.manager.VisitorsManager;
import com.galbeto.sdk.manager.WinkManager;
import com.galbeto.sdk.model.BaseNotification;
import com.galbeto.sdk.model.LoginData;
import com.galbeto.sdk.model.Visitor;
import com.galbeto.sdk.model.Wink;
import com.galbeto.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

import tn.multisite.api.actions.GetUserAdmirersMsAction;
import tn.multisite.api.actions.GetUserWinksMsAction;
import tn.network.core.models.data.ServerResponse;
import tn.network.core.models.data.UserActivitiesData;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.RegistrationAction;
import tn.phoenix.api.actions.ServerAction;
import tn.phoenix.api.actions.VersionCheckAction;
import tn.phoenix.api.actions.ViewsActivityAction;
import tn.phoenix.api.actions.WinksActivityAction;

public class ActivityService extends Service {
    private DatingApplication app;
    private AppCallbacks manager;
    private MessengerListTable database;

    private final String TAG = ActivityService.class.getSimpleName();

    /**
     * Counts the answers received so far and is compared with pendingActions.size();
     * handleStartFromApp resets it to 0 for premium users.
     */
    private volatile int responseCount;
    /**
     * Filled only by sendAction, so after onCreate it holds the 2 activity requests whose answers
     * are awaited.
     */
    private List<ServerAction> pendingActions = new ArrayList<ServerAction>();

    private Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void requestActivities() {
        sendAction(new WinksActivityAction());
        sendAction(new ViewsActivityAction());
    }

    private void loadWinksAndAdmirers() {
        // The casts here assume the preferences and the network manager are the multisite
        // subclasses; the admirers request carries the stored admirers last-update value.
        PreferencesManagerMs prefs = (PreferencesManagerMs) app.getVManager();
        manager.requestWhoLikedMe(-1);
        manager.requestMatches(-1);

        ((MultisiteNetworkManager) manager).executeMsAction(new GetUserWinksMsAction());
        ((MultisiteNetworkManager) manager).executeMsAction(new GetUserAdmirersMsAction(prefs.getAdmirersLastUpdate()));

        ((MultisiteNetworkManager) manager).loadMailMessages(0);
    }

    private void fillActivityData(BaseNotification activity, Profile profileData) {
        // The recipient is the current user and the sender is the activity's profile. Time, unread
        // flag and incognito come from the profile's activity block, where an incognito value of 1
        // maps to true and any other value to false.
        activity.setRecipientId(app.getUserManager().getCurrentUser().getId());

        activity.setSenderId(profileData.getId());
        activity.setTime(Long.valueOf(profileData.getActivity().getTime()));
        activity.setUnread(profileData.getActivity().isNew());
        activity.setIncognito(profileData.getActivity().getIncognito() == 1);
    }

    private void loginWithStoredCredentials() {
        LoginData loginData = app.getVManager().getLoginData();

        if (loginData != null && !TextUtils.isEmpty(loginData.getLogin())
                && !TextUtils.isEmpty(loginData.getPassword())) {
            app.getNetworkManager().onLogin(loginData);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "Service started");
        app = (DatingApplication) getApplication();
        manager = app.getNetworkManager();
        database = app.getDatabaseManager().getMessengerListTable();
        requestActivities();
        handler = new Handler(getMainLooper());
    }

    private void sendAction(ServerAction action) {
        pendingActions.add(action);
        // Dispatches by action class with no fallback classes, passing this service as the
        // receiver.
        manager.sendActionWithFallbacks(this, action.getClass(), new Class[0]);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Example: with startFromApp set and the app in the background, nothing happens. In the
        // foreground, a premium user with valid login data loads data at once. A premium user
        // without valid login data runs continueStartup and then, like any non-premium user,
        // subscribes to ChatRefreshEvent.
        boolean doFinish = true;

        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("startFromApp")) {
            if (!app.isInForeground()) {
                doFinish = false;
            } else if (app.getNetworkManager().isPremium()) {
                if (manager.hasValidLoginData()) {
                    handleStartFromApp();
                    doFinish = false;
                } else {
                    continueStartup();
                }
            }
            if (doFinish) {
                app.getEventBus().unregister(this);
                app.getEventBus().register(this, ChatRefreshEvent.class, new Class[0]);
            }

        }
        // Not sticky: after the system kills the service, it is not recreated unless start intents
        // are pending.
        return Service.START_NOT_STICKY;
    }

    private void handleStartFromApp() {
        // Non-premium users stop pending requests and go through startup. Premium users have the
        // busy flag cleared and the answer count reset, and when a user is signed in, winks,
        // admirers, matches and mail are loaded.
        if (!app.getNetworkManager().isPremium()) {
            app.getNetworkManager().stopRequests();
            continueStartup();
        } else {
            app.getNetworkManager().setBusy(false);
            responseCount = 0;
            if (app.getUserManager().hasCurrentUser() ) {
                loadWinksAndAdmirers();
            }
        }
    }

    private void continueStartup() {
        // When registration is required but not allowed, nothing is sent and the service keeps
        // running.
        if (app.getVManager().isRegistrationRequired()) {
            if (app.getVManager().canRegister()) {
                app.getNetworkManager().sendAction(this, RegistrationAction.class);
                app.getNetworkManager().sendActionWithFallbacks(this, RegistrationAction.class, new Class[0]);

                app.getEventBus().post(AnalyticsEvents.create());
                app.getNetworkManager().loginWithFacebook();
            }
        } else if (manager.hasValidLoginData()) {
            loginWithStoredCredentials();
        } else {
            // With no registration needed and no stored login there is nothing to do, so the
            // service stops.
            finishService();
        }
    }

    // Stops the service once every requested activity action has answered
    private synchronized void checkAllResponses() {
        // Example: pendingActions holds 2 actions, so the first answer gives 1 != 2 and only the
        // second answer stops the service.
        if (responseCount == pendingActions.size()) {
            // The badge is refreshed only for a premium user whose app is in the background.
            if (app.getNetworkManager().isPremium() && !app.isInForeground()) {
                app.updateAppBadge();
            }
            finishService();
        }
    }

    private void finishService() {
        stopSelf();
    }

    public void onServerAction(ViewsActivityAction action) {
        ServerResponse<UserActivitiesData> response = action.getResponse();

        // Failed answers skip the visitor update but are still counted, so a failure never keeps
        // the service waiting.
        if (action.isSuccess()) {
            List<Visitor> visitorList = new ArrayList<Visitor>();
            List<Profile> users = response.getData().getUsers();

            if (users != null && !users.isEmpty()) {
                for (Profile user : users) {
                    Visitor visitor = new Visitor();
                    fillActivityData(visitor, user);
                    visitorList.add(visitor);
                    app.getUserManager().cacheProfile(user);
                }

                VisitorsManager visitorsManager = app.getVisitorManager();
                visitorsManager.fetchVisitors(visitorList, new ManagerCallback<Visitor>(visitorsManager, handler));
            }
        }
        responseCount++;
        checkAllResponses();
    }

    public void onServerAction(WinksActivityAction action) {
        ServerResponse<UserActivitiesData> response = action.getResponse();

        // Follows the same flow as the views answer, except that Wink records go to the wink
        // manager.
        if (action.isSuccess()) {
            List<Wink> winkList = new ArrayList<Wink>();
            List<Profile> users = response.getData().getUsers();

            if (users != null && !users.isEmpty()) {
                for (Profile user : users) {
                    Wink wink = new Wink();
                    fillActivityData(wink, user);
                    winkList.add(wink);
                    app.getUserManager().cacheProfile(user);
                }

                WinkManager winkManager = app.getWinkManager();
                winkManager.fetchWinks(winkList, new ManagerCallback<Wink>(winkManager, handler));
            }
        }
        responseCount++;
        checkAllResponses();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        unregisterFromManager();
    }

    private void unregisterFromManager() {
        manager.postEvent(this);
    }

    /**
     * Unregistering first makes this a one-shot handler, so later ChatRefreshEvents do not run
     * handleStartFromApp again.
     */
    public void onEvent(ChatRefreshEvent action) {
        app.getEventBus().unregister(this);
        handleStartFromApp();
    }

    public void onServerAction(RegistrationAction action) {
        app.getNetworkManager().sendAction(this, RegistrationAction.class);

        // Busy is set here on success and cleared again in the premium branch of
        // handleStartFromApp.
        if (action.isSuccess()) {
            app.getNetworkManager().setBusy(true);
        }

    }

    public void onServerAction(VersionCheckAction action) {
        if (app.getNetworkManager().isUpdateRequired(action)) {
            if (app.getNetworkManager().isPremium()) {
                handleStartFromApp();
            } else {
                subscribeToEvents();
                continueStartup();

            }
        } else {
            showUpdateNotification();
            finishService();
        }
    }

    private void subscribeToEvents() {
        app.getEventBus().unregister(this);
        app.getEventBus().register(this, ChatRefreshEvent.class, new Class[0]);
    }

    private void showUpdateNotification() {
        // The store-link notification appears only while the app is in the background; the service
        // stops either way.
        if (!app.isInForeground()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(app.getStoreUrl()));
            app.getNotificationManager().showCustomNotification(getString(StringIds.update_app_motivation), 2003, intent);
        }
    }
}
