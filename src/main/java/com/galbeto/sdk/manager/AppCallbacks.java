/*
 * Declares the hooks an app supplies to the SDK: event buses, session, token and terms state,
 * network and chat status, server actions, and callbacks for profiles, photos, mail, matches,
 * login, registration and search. Almost every member is abstract, so behaviour and any state live
 * in the implementing subclass. The concrete methods at the end hold no state, and each only
 * forwards its argument to one abstract method. Nothing here fixes an order in which the calls
 * must come.
 */
package com.galbeto.sdk.manager;

import android.os.Handler;

import com.galbeto.sdk.model.FacebookPhoto;
import com.galbeto.sdk.model.LoginData;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.RegistrationData;
import com.galbeto.sdk.model.SearchData;

import java.util.List;

import okhttp3.OkHttpClient;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.SafeMode;
import tn.network.core.models.data.profile.Profile;
import tn.network.core.models.messages.RefreshTokenReceivedEvent;
import tn.phoenix.api.actions.ServerAction;
import tn.phoenix.api.actions.VersionCheckAction;

public abstract class AppCallbacks {

    /**
     * Two buses are exposed, and the class itself does not decide which events go to this one or
     * to getStickyBus.
     */
    public abstract de.greenrobot.event.EventBus getEventBus();

    public abstract de.greenrobot.event.EventBus getStickyBus();

    public abstract void clearSession();

    public abstract void reportUser(String userId, String reasonId, String text);

    public abstract String getToken();

    public abstract void changeScreenName(String screenName);

    public abstract boolean isTermsAccepted();

    public abstract void setTermsAccepted(boolean accepted);

    public abstract void logout();

    public abstract String getServerUrl();

    /**
     * Three network hooks stand apart, and nothing here links setNetworkAvailable to what
     * isNetworkAvailable or checkNetworkConnected return.
     */
    public abstract boolean checkNetworkConnected();

    public abstract boolean isUpdateRequired(VersionCheckAction ingoreAction);

    public abstract boolean isPremium();

    public abstract void onStringAdded(String userId);

    public abstract void requestAppDownload(String packageName);

    public abstract void setIpAddressCookie(String ip);

    public abstract void requestReportReasons(String userId);

    public abstract void requestUserInfo(String userId, String source);

    public abstract void requestUserInfoWithBanner(String userId, String source);

    /**
     * The message is one String for the whole list of URLs, not one per photo.
     */
    public abstract void uploadPhotosByUrls(List<String> urls, String message);

    public abstract void requestMatches(int page);

    public abstract void onProfileLoaded(Profile profile);

    public abstract void markProfileViewed(Profile profile);

    public abstract void setPrimaryPhoto(Photo photo);

    public abstract void onPhotoDeleted(Photo photo);

    public abstract void updateSafeMode(SafeMode safeMode);

    public abstract void markMailAsRead(MailMessage mail);

    public abstract void onMailRemoved(MailMessage mail);

    public abstract void sendStickerMessage(MailMessage mail);

    /**
     * The action is a free String, and the class does not restrict its values.
     */
    public abstract void onPhotoListUpdated(List<String> photoIds, String action);

    public abstract void onFacebookPhotos(List<FacebookPhoto> photos);

    public abstract void onLogin(LoginData data);

    public abstract void onRegistration(RegistrationData data);

    public abstract void onSearch(SearchData data);

    public abstract void onError(Throwable e);

    public abstract void postEvent(Object event);

    public abstract void setBusy(boolean addPhoto);

    public abstract Handler getHandler();

    public abstract void onResume();

    public abstract boolean hasValidLoginData();

    public abstract void connectChat();

    public abstract void loginWithFacebook();

    public abstract void stopRequests();

    public abstract void onRefresh();

    public abstract OkHttpClient getHttpClient();

    public abstract boolean isDownloadInProgress(long downloadId);

    /**
     * Takes the action's class rather than an instance, so building the ServerAction from the
     * attributes is left to the implementation; executeAction instead takes an action that is
     * already built.
     */
    public abstract void sendAction(Object attributes, Class<? extends ServerAction> actionClass);

    public abstract void executeAction(ServerAction action);

    /**
     * The varargs may be empty, giving no fallbacks; final on these parameters does not bind
     * overriding methods, and the order in which fallbacks are tried is up to the implementation.
     */
    public abstract void sendActionWithFallbacks(final Object attributes,
                                                 final Class<? extends ServerAction> actionClass,
                                                 final Class<? extends ServerAction>... fallbackActions);

    public abstract boolean isNetworkAvailable();

    /**
     * Follows greenrobot EventBus's onEvent naming, so an implementation registered on a bus is
     * called here for each posted RefreshTokenReceivedEvent.
     */
    public abstract void onEvent(RefreshTokenReceivedEvent event);

    public abstract void setScreenName(String screenName);

    public abstract void changePassword(String oldPassword, String newPassword);

    public abstract void requestWhoLikedMe(int page);

    /**
     * The object callbacks take Object, so implementations must check the runtime type
     * themselves.
     */
    public abstract void unregisterRoomMessages(Object item);

    /**
     * Deleted, removed and added are separate hooks; removeListener below reaches onObjectDeleted
     * and addListener reaches onObjectAdded.
     */
    public abstract void onObjectDeleted(Object item);

    public abstract void onObjectRemoved(Object item);

    public abstract void onObjectAdded(Object o);

    public abstract void registerRoomMessages(Object o);

    public abstract boolean isChatConnected();

    public abstract void setNetworkAvailable(boolean available);


    /**
     * The other names callers use for these calls.
     */
    public boolean isLoggedIn() {
        return isPremium();
    }

    /**
     * The tag is passed on as the source argument of requestUserInfo.
     */
    public void requestProfile(String userId, String tag) {
        requestUserInfo(userId, tag);
    }

    public void register(Object listener) {
        onObjectRemoved(listener);
    }

    public void unregister(Object listener) {
        postEvent(listener);
    }

    public void addListener(Object listener) {
        onObjectAdded(listener);
    }

    public void removeListener(Object listener) {
        onObjectDeleted(listener);
    }

    public void sendWink(Profile profile) {
        onProfileLoaded(profile);
    }
}
