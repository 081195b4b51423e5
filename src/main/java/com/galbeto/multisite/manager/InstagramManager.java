/*
 * Loads the user's recent Instagram media through OAuth and imports chosen photos into their own
 * profile. startLoad picks a step from the stored authorization code and access token: show the
 * login dialog, exchange the code for a token, or fetch media directly. The exchange and the media
 * fetch use blocking HTTP calls on a client of their own. Every outcome ends in deliverMedia,
 * which hides the progress indicator and posts the media list (empty on failure). Both values are
 * persisted in user preferences, and a logout event clears them.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.events.InstagramMediaEvent;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.PhotosUploadedEvent;
import com.galbeto.sdk.events.ProgressEvent;
import com.galbeto.sdk.manager.UserPreferences;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.GATracking.Action;
import com.galbeto.sdk.model.GATracking.Category;
import com.galbeto.sdk.model.GATracking.Label;
import com.galbeto.sdk.model.instagram.InstagramMedia;
import com.galbeto.sdk.ui.dialog.OnRedirectListener;
import com.galbeto.sdk.ui.dialog.RedirectDialog;
import com.galbeto.sdk.util.Logger;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tn.network.core.okhttp.ParamValue;
import tn.network.core.okhttp.SingleParamValue;
import tn.phoenix.api.actions.UploadPhotosByUrlsAction;

public class InstagramManager implements OnRedirectListener {

    private static final String TAG = "InstagramManager";
    /**
     * Used in three places: the authorize URL, the token exchange form, and the dialog's redirect
     * target, so all three must match.
     */
    private static final String INSTAGRAM_REDIRECT_URL = "instagram://connect";

    /**
     * Lazily created singleton; see getInstance.
     */
    private static InstagramManager instance;
    private String clientId;
    private String clientSecret;
    private String tokenUrl;
    private String authorizeUrl;

    private DatingApplication app;
    private RedirectDialog authDialog;
    private InstagramAuthTask authTask;
    /**
     * authCode is the OAuth authorization code, persisted through setInstagramAuthToken;
     * accessToken is the token obtained for it. Both are reloaded from preferences in the
     * constructor, so they survive restarts.
     */
    private String authCode, accessToken;
    private UserPreferences userSettings;
    /**
     * Set by the first failed attempt so that a second failure shows an error instead of reopening
     * the login dialog.
     */
    private boolean authInProgress;
    /**
     * Derived from the app's shared client: the connect timeout is 40 seconds, there is a
     * one-thread dispatcher, and no HTTP cache, so every token and media response comes from the
     * network.
     */
    private final okhttp3.OkHttpClient httpClient;

    /**
     * Creates the instance on the first call; later calls ignore their context argument and return
     * the same object.
     */
    public static InstagramManager getInstance(Context context) {
        if (instance == null) instance = new InstagramManager(context);
        return instance;
    }

    private InstagramManager(Context context) {
        app = (DatingApplication) context.getApplicationContext();
        app.getNetworkManager().sendActionWithFallbacks(this, UploadPhotosByUrlsAction.class);
        userSettings = app.getVManager();
        // Registration lets onEvent(LogoutEvent) receive logout events from the bus.
        app.getEventBus().register(this);
        authCode = userSettings.getInstagramAuthToken();
        accessToken = userSettings.getInstagramAccessToken();
        clientId = app.getString(StringIds.instagramClientId);
        clientSecret = app.getString(StringIds.instagramSecret);
        tokenUrl = "https://api.instagram.com/oauth/access_token?client_id=" + clientId + "&client_secret=" +
                clientSecret + "&redirect_uri=" + INSTAGRAM_REDIRECT_URL + "&grant_type=authorization_code";
        authorizeUrl = "https://api.instagram.com/oauth/authorize/?client_id=" + clientId + "&redirect_uri=" +
                INSTAGRAM_REDIRECT_URL + "&response_type=code&display=touch&scope=likes+comments+relationships";
        httpClient = app.getNetworkManager().getHttpClient().newBuilder()
                .connectTimeout(40000L, TimeUnit.MILLISECONDS)
                .dispatcher(new okhttp3.Dispatcher(Executors.newFixedThreadPool(1)))
                .cache((okhttp3.Cache) null)
                .build();
    }

    /**
     * Shows progress first; each branch below ends in deliverMedia, which hides it again. Example:
     * a stored code with no stored token takes the middle branch and exchanges the code rather
     * than asking the user to log in again.
     */
    public void startLoad() {
        app.getEventBus().post(ProgressEvent.show());
        if (TextUtils.isEmpty(authCode)) {
            showAuthorizationDialog();
        }
        else if (TextUtils.isEmpty(accessToken)) {
            startAuthTask(InstagramAuthMode.GET_WITH_AUTH_TOKEN);
        }
        else {
            startAuthTask(InstagramAuthMode.GET_WITH_ACCESS_TOKEN);
        }
    }

    private void deliverMedia(List<InstagramMedia> media) {
        app.getEventBus().post(ProgressEvent.hide());
        app.getEventBus().post(new InstagramMediaEvent(media));
    }

    /**
     * On the first failure while authInProgress is false, stored credentials are wiped and the
     * user is sent back to the login dialog. When the flag is already set, an error dialog is
     * shown and an empty list is delivered, so listeners still stop waiting.
     */
    private void retryOrFail() {
        if (!authInProgress) {
            authInProgress = true;
            clearTokens();
            showAuthorizationDialog();
        }
        else {
            ((DialogManager) app.getUiMediatorPrimary()).showErrorDialog(app.getString(StringIds.failed_load_from_instagram));
            deliverMedia(Collections.<InstagramMedia>emptyList());
        }
    }

    /**
     * A fresh dialog is built each time; it reports back through onAuthCodeReceived or onAuthError
     * on this manager.
     */
    private void showAuthorizationDialog() {
        authDialog = new RedirectDialog();
        authDialog.setUrl(authorizeUrl);
        authDialog.setRedirectUrl(INSTAGRAM_REDIRECT_URL);
        authDialog.setListener(this);
        ((DialogManager) app.getUiMediatorPrimary()).showDialogFragment(authDialog, null);
    }

    private void startAuthTask(InstagramAuthMode authMode) {
        authTask = new InstagramAuthTask(this);
        authTask.start(authMode);
    }

    @Override
    public void onAuthCodeReceived(String code) {
        saveAuthCode(code);
        startAuthTask(InstagramAuthMode.GET_WITH_AUTH_TOKEN);
    }

    /**
     * Runs the exchange and then the fetch in sequence; the fetch is skipped when the exchange
     * leaves no access token.
     */
    final void resumeAuth() {
        exchangeCodeForToken();
        refreshMediaIfTokenSet();
    }

    final void refreshMediaIfTokenSet() {
        if (!TextUtils.isEmpty(accessToken)) {
            fetchRecentMedia();
        }
    }

    private void saveAuthCode(String code) {
        authCode = code;
        userSettings.setInstagramAuthToken(code);
    }

    @Override
    public void onAuthError(String error) {
        Logger.d(TAG, error);
        ((DialogManager) app.getUiMediatorPrimary()).showErrorDialog("Can't authorize to instagram. Please try again later.");
        deliverMedia(Collections.<InstagramMedia>emptyList());
    }

    private void exchangeCodeForToken() {
        // Clearing the token first means that a failed or empty exchange leaves accessToken empty,
        // and refreshMediaIfTokenSet then skips the media request.
        accessToken = null;

        Map<String, ParamValue<?>> params = new Hashtable<>();
        params.put("client_id", new SingleParamValue<>(clientId));
        params.put("client_secret", new SingleParamValue<>(clientSecret));
        params.put("grant_type", new SingleParamValue<>("authorization_code"));
        params.put("redirect_uri", new SingleParamValue<>(INSTAGRAM_REDIRECT_URL));
        params.put("code", new SingleParamValue<>(authCode));

        // Sent as a POST form (useForm true). A null or empty response means sendRequest already
        // failed and called retryOrFail, so nothing more is done here.
        String response = sendRequest("https://api.instagram.com/oauth/access_token", params, true);
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("access_token")) {
                    saveAccessToken(json.getString("access_token"));
                }
                else {
                    clearTokens();
                    retryOrFail();
                }
            }
            catch (JSONException e) {
                Logger.logException(e);
                retryOrFail();
            }
        }
    }

    private void clearTokens() {
        saveAccessToken(null);
        saveAuthCode(null);
    }

    /**
     * Updates the in-memory token and the persisted copy together; passing null clears both.
     */
    public void saveAccessToken(String token) {
        accessToken = token;
        userSettings.setInstagramAccessToken(token);
    }

    private void fetchRecentMedia() {
        Map<String, ParamValue<?>> params = new Hashtable<>();
        params.put("access_token", new SingleParamValue<>(accessToken));

        // Sent as a GET with the token as a query parameter.
        String response = sendRequest("https://api.instagram.com/v1/users/self/media/recent/", params, false);
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                // A response whose "code" field is present and not 200 counts as an auth failure.
                // A response with no "code" field is treated as data.
                if (json.has("code") && json.getInt("code") != 200) {
                    retryOrFail();
                }
                else {
                    Type mediaType = new InstagramMediaListType(this).getType();
                    // A missing "data" array throws JSONException, which ends in retryOrFail
                    // below.
                    JSONArray mediaList = json.getJSONArray("data");
                    List<InstagramMedia> pictures = new ArrayList<>();
                    if (mediaList != null) {
                        // Gson maps the JSON array to InstagramMedia objects using the list type
                        // supplied by InstagramMediaListType.
                        pictures.addAll((List<InstagramMedia>) new Gson().fromJson(mediaList.toString(), mediaType));
                    }
                    deliverMedia(pictures);
                }
            }
            catch (JSONException e) {
                Logger.logException(e);
                retryOrFail();
            }
        }
    }

    /**
     * useForm true sends params as a POST form body; false appends them as query parameters of a
     * GET. execute() blocks the calling thread until the reply arrives. On any exception
     * retryOrFail runs and null is returned.
     */
    private String sendRequest(String url, Map<String, ParamValue<?>> params, boolean useForm) {
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        String response = null;
        okhttp3.HttpUrl.Builder urlBuilder = okhttp3.HttpUrl.parse(url).newBuilder();

        if (useForm) {
            okhttp3.FormBody.Builder bodyBuilder = new okhttp3.FormBody.Builder();
            for (Map.Entry<String, ParamValue<?>> param : params.entrySet()) {
                bodyBuilder.add(param.getKey(), "" + param.getValue().get());
            }
            requestBuilder.post(bodyBuilder.build());
        }
        else {
            for (Map.Entry<String, ParamValue<?>> param : params.entrySet())
                urlBuilder.addQueryParameter(param.getKey(), param.getValue().get().toString());
            requestBuilder.get();
        }
        requestBuilder.url(urlBuilder.build());

        try {
            okhttp3.Response responseBody = httpClient.newCall(requestBuilder.build()).execute();
            response = responseBody.body().string();
            // The body is closed after reading so the connection is released.
            responseBody.body().close();
        }
        catch (Exception e) {
            Logger.logException(e);
            retryOrFail();
        }
        return response;
    }

    public void onEvent(LogoutEvent event) {
        clearTokens();
    }

    /**
     * Sends each item's standard-resolution URL to the server in one upload request. The progress
     * shown here is hidden in onServerAction when the result arrives.
     */
    public void importPhotos(List<InstagramMedia> items) {
        app.getEventBus().post(ProgressEvent.show());
        List<String> urls = new ArrayList<>();
        for(InstagramMedia media : items) {
            urls.add(media.getStandartPhotoUrl());
        }
        app.getNetworkManager().uploadPhotosByUrls(urls, "OwnProfile.Instagram");
    }

    /**
     * Reports success with an analytics event and a PhotosUploadedEvent; on failure it shows a
     * short toast and posts no event.
     */
    public void onServerAction(UploadPhotosByUrlsAction action) {
        app.getEventBus().post(ProgressEvent.hide());
        if (action.isSuccess()) {
            app.getAnalyticsManager().trackEvent(GATracking.Category.SELF_PROFILE, GATracking.Action.UPLOAD, GATracking.Label.PHOTO);
            app.getEventBus().post(new PhotosUploadedEvent());
        }
        else {
            String error = app.getString(StringIds.self_profile_photo_upload_failed);
            Toast.makeText(app, error, Toast.LENGTH_SHORT).show();
        }
    }
}
