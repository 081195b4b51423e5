/*
 * Central network layer of the dating app. It builds two server clients, Phoenix and Multisite,
 * and sends most requests to them through a shared thread pool. The typed results that come back
 * are turned into cached profiles, preferences and bus events. Sign-in runs as a chain: sendInit,
 * then onLogin queued behind install tracking by runWhenAuthed, then the LoginMsAction result
 * posting a synthetic ProfileAction; that handler, for an own-profile request after login, calls
 * onLoginSuccess and connects chat. The loginInProgress flag keeps these steps from overlapping,
 * and pendingUserIds keeps user-info requests from being sent twice while one is in flight.
 */
package com.galbeto.multisite.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.util.Pair;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.events.MailListEvent;
import com.galbeto.multisite.events.chat.ChatMessageReadEvent;
import com.galbeto.multisite.payment.model.PurchaseTag;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.settings.BaseServerSettings;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.events.ConnectingEvent;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.MembershipChangedEvent;
import com.galbeto.sdk.events.PaymentChangedEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.manager.AppCallbacks;
import com.galbeto.sdk.manager.ManagerListener;
import com.galbeto.sdk.model.FacebookPhoto;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.LocationEntry;
import com.galbeto.sdk.model.LoginData;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.PropertyHelper;
import com.galbeto.sdk.model.RegistrationData;
import com.galbeto.sdk.model.SearchData;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.remarketing.BannerContainer;
import com.galbeto.sdk.util.Logger;
import com.galbeto.sdk.util.UriUtils;
import com.facebook.AccessToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import tn.multisite.api.MultisiteAPI;
import tn.multisite.api.actions.AddFriendMsAction;
import tn.multisite.api.actions.BlockUserMsAction;
import tn.multisite.api.actions.ChangeEmailMsAction;
import tn.multisite.api.actions.ChangePasswordMsAction;
import tn.multisite.api.actions.ChangeScreenNameMsAction;
import tn.multisite.api.actions.CheckPromoAction;
import tn.multisite.api.actions.DeclinePurchaseMsAction;
import tn.multisite.api.actions.FbLoginMsAction;
import tn.multisite.api.actions.FbUploadPhotosMsAction;
import tn.multisite.api.actions.GetAndroidInAppPackagesMsAction;
import tn.multisite.api.actions.GetAvailablePushNotificationSettingsMsAction;
import tn.multisite.api.actions.GetBannerTargetingParamsMsAction;
import tn.multisite.api.actions.GetCountriesMsAction;
import tn.multisite.api.actions.GetCurrentUserInfoMsAction;
import tn.multisite.api.actions.GetFlirtcastTextsMsAction;
import tn.multisite.api.actions.GetInternalMailMessagesMsAction;
import tn.multisite.api.actions.GetLastSuccessfulOrderMsAction;
import tn.multisite.api.actions.GetLocationsMsAction;
import tn.multisite.api.actions.GetMembershipPaymentStatusMsAction;
import tn.multisite.api.actions.GetMutualLikeMessagesMsAction;
import tn.multisite.api.actions.GetSafeModeStatusMsAction;
import tn.multisite.api.actions.GetUserAdmirersMsAction;
import tn.multisite.api.actions.GetUserInfoMsAction;
import tn.multisite.api.actions.GetUserInfoTextsMsAction;
import tn.multisite.api.actions.GetUserPhotosMsAction;
import tn.multisite.api.actions.GetUserWinksMsAction;
import tn.multisite.api.actions.InitMsAction;
import tn.multisite.api.actions.InitPurchaseMsAction;
import tn.multisite.api.actions.LoginMsAction;
import tn.multisite.api.actions.LookupAddressMsAction;
import tn.multisite.api.actions.MarkInternalMailAsReadMsAction;
import tn.multisite.api.actions.MarkUsersAsViewedMsAction;
import tn.multisite.api.actions.RegistrationMsAction;
import tn.multisite.api.actions.RemoveFriendMsAction;
import tn.multisite.api.actions.RemovePhotoMsAction;
import tn.multisite.api.actions.ReportUserMsAction;
import tn.multisite.api.actions.RequestRmBannerMsAction;
import tn.multisite.api.actions.RestorePasswordMsAction;
import tn.multisite.api.actions.SearchMsAction;
import tn.multisite.api.actions.SendBillingErrorDataMsAction;
import tn.multisite.api.actions.SendFlirtcastMsAction;
import tn.multisite.api.actions.SendGcmTokenMsAction;
import tn.multisite.api.actions.SendInternalMailMsAction;
import tn.multisite.api.actions.SendWinkMsAction;
import tn.multisite.api.actions.ServerMsAction;
import tn.multisite.api.actions.SetPrimaryPhotoMsAction;
import tn.multisite.api.actions.SetUserCountryMsAction;
import tn.multisite.api.actions.SetUserLanguageMsAction;
import tn.multisite.api.actions.ShowBlockListMsAction;
import tn.multisite.api.actions.ShowFriendsMsAction;
import tn.multisite.api.actions.TrackApplicationRunMsAction;
import tn.multisite.api.actions.TrackPaymentZone;
import tn.multisite.api.actions.TrackPushNotificationClickMsAction;
import tn.multisite.api.actions.TrackPushNotificationReceiveMsAction;
import tn.multisite.api.actions.UnblockUserMsAction;
import tn.multisite.api.actions.UnsubscribePushNotificationsMsAction;
import tn.multisite.api.actions.UpdateIncognitoModeAction;
import tn.multisite.api.actions.UpdateProfileMsAction;
import tn.multisite.api.actions.UpdatePurchaseMsAction;
import tn.multisite.api.actions.UpdateSafeModeMsAction;
import tn.multisite.api.actions.UpdateUserPostCodeMsAction;
import tn.multisite.api.actions.UploadPhotoMsAction;
import tn.multisite.api.actions.badges.GetExistingBadgesMsAction;
import tn.multisite.api.actions.likes.DislikeProfileMsAction;
import tn.multisite.api.actions.likes.GetLikebookProfiles;
import tn.multisite.api.actions.likes.GetProfileLikes;
import tn.multisite.api.actions.likes.LikeProfileMsAction;
import tn.multisite.api.actions.quiz.GetQuizInvites;
import tn.multisite.api.actions.quiz.GetQuizMatchingPercentMsAction;
import tn.multisite.api.actions.quiz.GetQuizQuestionsMsAction;
import tn.multisite.api.actions.quiz.GetQuizesMsAction;
import tn.multisite.api.actions.quiz.IsQuizEnabledMsAction;
import tn.multisite.api.actions.quiz.RemoveQuizAnswersMsAction;
import tn.multisite.api.actions.quiz.SaveQuizAnswersMsAction;
import tn.multisite.api.actions.quiz.SendQuizInviteMsAction;
import tn.multisite.api.data.FlirtCastMs;
import tn.multisite.api.data.InitData;
import tn.multisite.api.data.MailMessageMs;
import tn.multisite.api.data.Membership;
import tn.multisite.api.data.ProfileMs;
import tn.multisite.api.data.PushNotificationSettingMs;
import tn.multisite.api.data.SearchDataMs;
import tn.multisite.api.data.UserMs;
import tn.multisite.api.data.UserPhotoMs;
import tn.multisite.api.data.quiz.QuizInvite;
import tn.multisite.api.event.UKeyReceivedEvent;
import tn.multisite.api.util.Utils;
import tn.network.core.models.data.AuthData;
import tn.network.core.models.data.ImbDownloadApplicationData;
import tn.network.core.models.data.MailMessagePhoenix;
import tn.network.core.models.data.Photo;
import tn.network.core.models.data.SafeMode;
import tn.network.core.models.data.SafeModeSettings;
import tn.network.core.models.data.ServerResponse;
import tn.network.core.models.data.profile.Profile;
import tn.network.core.models.messages.RefreshTokenReceivedEvent;
import tn.network.core.rpc.RPCResponse;
import tn.network.core.rpc.RPCResult;
import tn.network.core.util.DeviceUtils;
import tn.phoenix.api.PhoenixAPI;
import tn.phoenix.api.actions.ImbDownloadApplicationAction;
import tn.phoenix.api.actions.LoginAction;
import tn.phoenix.api.actions.LogoutAction;
import tn.phoenix.api.actions.ProfileAction;
import tn.phoenix.api.actions.RefreshTokenAction;
import tn.phoenix.api.actions.RegistrationAction;
import tn.phoenix.api.actions.SearchAction;
import tn.phoenix.api.actions.ServerAction;
import tn.phoenix.api.actions.UploadPhotosByUrlsAction;
import tn.phoenix.api.actions.VersionCheckAction;
import tn.phoenix.api.actions.rpc.DeleteConversationAction;
import tn.phoenix.api.actions.rpc.SendStickerMessageAction;
import tn.phoenix.api.actions.rpc.chatrooms.QuitChatRoomsAction;
import tn.phoenix.api.actions.rpc.chatrooms.RoomVCardRequestAction;

/**
 * Singleton reached through getInstance. Several AppCallbacks overrides keep the base class's
 * names while doing what their bodies show: onProfileLoaded sends a wink, onMailRemoved sends a
 * mail, setScreenName requests a password restore, and postEvent removes registrations. Many
 * Multisite results are not handled here but passed on to MsActionHandler.
 */
public class MultisiteNetworkManager extends AppCallbacks {


    protected Context context;
    protected PhoenixAPI phoenixApi;
    protected MultisiteAPI multisiteApi;
    /**
     * Handles most Multisite results. createActionHandler creates it at the end of initApis, so it
     * is null until both clients exist.
     */
    protected MsActionHandler actionHandler;

    protected DatingApplicationMS app;
    /**
     * Runs every request handed to executeMsAction and executeAction. It is created last in the
     * constructor, after initApis, so nothing may be queued while the clients are being built.
     */
    protected ExecutorService executor;

    /**
     * The application's bus, not the Phoenix bus that getEventBus returns. The constructor
     * registers this manager on it, which is how the onEvent methods receive UKeyReceivedEvent and
     * RefreshTokenReceivedEvent.
     */
    private de.greenrobot.event.EventBus eventBus;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that builds the manager; pending auth runnables run there.
     */
    private Handler mainHandler;
    private ConnectivityManager connectivityManager;

    /**
     * Holds the last result of checkNetworkConnected; only that method and setNetworkAvailable
     * change it.
     */
    private boolean networkAvailable;
    /**
     * Set true in onLoginSuccess and false in clearSession2. isPremium returns it, and
     * sendGcmToken and clearSession read it.
     */
    protected boolean loggedIn;
    /**
     * Guards the sign-in chain. sendInit and onLogin set it; the InitMsAction and LoginMsAction
     * results and onLoginSuccess clear it. While it is true, onLogin, setBusy and clearSession
     * return early.
     */
    private boolean loginInProgress;
    protected BaseServerSettings serverConfig;
    protected PreferencesManagerMs userPrefs;
    /**
     * A single slot for the auth step that waits on install tracking. A second runWhenAuthed
     * before the slot runs replaces the first runnable.
     */
    protected Runnable pendingAuthAction;
    /**
     * User ids whose info request is in flight. Because it is a list, requestUserInfo can add an
     * id twice; removeAll in the GetUserInfoMsAction result drops every copy, while the
     * ProfileAction handler's remove drops only one.
     */
    protected List<String> pendingUserIds = new ArrayList<String>();

    /**
     * Created lazily by getInstance and reused by later calls.
     */
    protected static MultisiteNetworkManager instance;

    protected MultisiteNetworkManager(Context con) {

        context = con;
        app = (DatingApplicationMS) con.getApplicationContext();

        eventBus = app.getEventBus();
        eventBus.register(this);

        mainHandler = new Handler();

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // serverConfig must be set before initApis runs, because initApis reads the server URL
        // from it.
        serverConfig = app.getServerSettings();
        userPrefs = (PreferencesManagerMs) app.getVManager();

        initApis();

        // The pool size is the value of app.getOrCreateAppId(). Since the pool is built after
        // initApis, nothing called during API setup may queue a request.
        executor = Executors.newFixedThreadPool(app.getOrCreateAppId());
    }

    /**
     * The method is not synchronized. Once an instance exists, the context passed on later calls
     * is ignored.
     */
    public static MultisiteNetworkManager getInstance(Context con) {

        if (instance == null) {
            instance = new MultisiteNetworkManager(con);
        }
        return instance;
    }

    @Override
    public void onRefresh() {
        // checkNetworkConnected also stores its result in networkAvailable. Without an active
        // network no init request is sent.
        if(checkNetworkConnected()) {
            sendInit();
        }
    }

    protected void initApis() {

        // Trunk mode is chosen by a plain substring test on the configured server URL.
        boolean isTrunk = serverConfig.getServerUrl().contains("rndev.net");

        // Phoenix sends the text from getToken as its user agent. Debug mode is on for debug
        // builds and for any server that is not the live one.
        this.phoenixApi = new PhoenixAPI.Builder(app)
                .setServerUrl(serverConfig.getServerUrl())
                .setDebug(Logger.isDebug() || !app.isLiveServer())
                .setUserAgent(getToken())
                .setIsTrunk(isTrunk)
                .create();

        // From here on, this manager receives Phoenix results such as ProfileAction, LoginAction,
        // LogoutAction and ImbDownloadApplicationAction in its onServerAction methods.
        phoenixApi.registerServerActions(this);


        app = (DatingApplicationMS)context.getApplicationContext();

        // The Multisite client uses the short agent from getUserAgent, gzip turned off, the hex
        // device id and a fixed token value.
        MultisiteAPI.Builder builder = new MultisiteAPI.Builder(app)
                .setServerUrl(app.getServerSettings().getServerUrl())
                .setDebug(Logger.isDebug())
                .setUserAgent(getUserAgent())
                .setGzipEnabled(false)
                .setDeviceIdHex(String.valueOf(DeviceUtils.getDeviceIdHex(app)))
                .setDeviceType("android")
                .setToken("1");

        // The CRC32 of the device id is preferred as device id. The ANDROID_ID fallback is taken
        // when that text is empty, and is itself skipped when ANDROID_ID is null or empty, leaving
        // no device id set.
        String deviceIdCrc =  String.valueOf(DeviceUtils.getDeviceIdCRC32(app));

        if (!TextUtils.isEmpty(deviceIdCrc)) {
            builder.setDeviceId(deviceIdCrc);
        } else {
            String androidId = Settings.Secure.getString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            if (androidId != null && !androidId.isEmpty()) {
                builder.setDeviceId(DeviceUtils.getCRC32Value(androidId));
            }
        }

        multisiteApi = builder.create();
        multisiteApi.registerServerActions(this);
        // The handler is created only after phoenixApi exists, because createActionHandler passes
        // phoenixApi to it.
        actionHandler = createActionHandler();
    }

    /**
     * Subclasses can override this to supply a different handler. It runs inside initApis, after
     * both clients are built.
     */
    protected MsActionHandler createActionHandler() {
        return MsActionHandler.getInstance(phoenixApi, app);
    }

    /**
     * Builds the text mob_app-android-dating-trad-<versionCode>-<deviceId>. For example, version
     * 57 with device id abc12 gives mob_app-android-dating-trad-57-abc12. A failed package lookup
     * gives version 0, and an empty CRC32 id falls back to the hex device id.
     */
    public String getUserAgent() {
        int appVersion;
        try {
            appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            Logger.logException(e);
            appVersion = 0;
        }
        String deviceIdCrc = DeviceUtils.getDeviceIdCRC32(app);
        String deviceId = TextUtils.isEmpty(deviceIdCrc) ? DeviceUtils.getDeviceIdHex(app) : deviceIdCrc;
        return String.format("mob_app-android-dating-trad-%1$s-%2$s", appVersion, deviceId);
    }

    public void updateProfile(Profile data) {
        final UserMs value = ProfileConverter.toUserMs(data);
        UpdateProfileMsAction action = new UpdateProfileMsAction(value);
        action.setTag(data);
        executeMsAction(action);
    }

    /**
     * The Profile tag only has to be non-null. The stored own profile is rebuilt from the user the
     * server returns, not from the tag. ChatRefreshEvent is posted on every success, even when the
     * tag is null.
     */
    public void onMsServerAction(UpdateProfileMsAction a) {
        if (a.isSuccess()) {
            Profile profile = (Profile) a.getTag();
            if (profile != null) {
                Profile saveTarget = ProfileConverter.toProfile(a.getResponse().getData(), app);
                app.getUserManager().setOwnProfile(saveTarget);
            }
            app.getEventBus().post(new ChatRefreshEvent());
        }
    }

    public void uploadPhoto(String url, Photo.FaceCoordinates areaRect) {

        // The runnable is posted to the main handler before the photo is loaded, so it is queued
        // whether or not the upload goes ahead.
        getHandler().post(new EventPostRunnable(this));

        Pair<InputStream, String> streamPair = loadPhotoStream(url);
        // When loadPhotoStream fails it returns null, and nothing is uploaded.
        if (streamPair != null) {

            Bitmap photoBitmap = BitmapFactory.decodeStream(streamPair.first);
            String path  = UriUtils.getPath(context, Uri.parse(url));
            // EXIF data is read from the resolved file path, not from the stream, so the rotation
            // fix depends on UriUtils resolving a path for the URL.
            photoBitmap = fixOrientation(photoBitmap, path);

            executeMsAction(new UploadPhotoMsAction(photoBitmap, false));
        }
    }

    /**
     * Reads the EXIF orientation tag and rotates to match. An unreadable EXIF block leaves
     * orientation at 0, which falls through to the default case and returns the bitmap unchanged.
     * Only the 90, 180 and 270 tags rotate; mirrored orientations are left as they are.
     */
    private Bitmap fixOrientation(Bitmap bitmap, String path) {
        int orientation = 0;

        try {
            ExifInterface ei = new ExifInterface(path);
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            Logger.logException(e);
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                bitmap = rotateBitmap(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap = rotateBitmap(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = rotateBitmap(bitmap, 270);
                break;


            case ExifInterface.ORIENTATION_NORMAL:
            default:
                break;
        }
        return bitmap;
    }

    /**
     * createBitmap with the rotation matrix returns a new bitmap sized to the rotated bounds: a
     * 400×300 image turned by 90 degrees becomes 300×400. Filtering is on to smooth the resampled
     * pixels.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public void onMsServerAction(final UploadPhotoMsAction action) {
        actionHandler.handleUploadPhoto(action);
    }

    @Override
    public void changeScreenName(String data) {
        executeMsAction(new ChangeScreenNameMsAction(data));
    }

    public void sendBillingError(String message, String extra) {
        final SendBillingErrorDataMsAction a = new SendBillingErrorDataMsAction(message);
        // The transaction id is attached only when extra is non-null; otherwise the error goes out
        // with the message alone.
        if (extra != null) {
            a.setTransactionId(extra);
        }
        executeMsAction(a);
    }

    @Override
    public void changePassword(String password, String newPassword) {
        // The action takes the new password first and the old one second, which is the reverse of
        // this method's parameter order.
        ChangePasswordMsAction action = new ChangePasswordMsAction(newPassword, password);
        action.setTag(newPassword);
        executeMsAction(action);
    }

    /**
     * On success the stored LoginData gets the new password, so later automatic logins use it. A
     * failure leaves the preferences untouched.
     */
    public void onMsServerAction(ChangePasswordMsAction a) {
        if (a.isSuccess()) {
            LoginData loginData = userPrefs.getLoginData();
            loginData.setPassword(a.getNewPassword());
            userPrefs.setLoginData(loginData);
        }
    }

    @Override
    public void requestWhoLikedMe(int page) {
        requestProfileLikes(GetProfileLikes.LikesType.WHO_LIKED_ME, page);
    }


    @Override
    public void requestMatches(int page) {
        requestProfileLikes(GetProfileLikes.LikesType.MATCHES, page);
    }

    @Override
    public void onResume() {
        logout();
    }

    /**
     * Signs out: LogoutEvent is posted while the session still counts as logged in, then the
     * session is dropped and the stored password and user key are cleared.
     */
    public void logout() {
        // multisiteApi.logout runs first. A successful Phoenix LogoutAction also calls
        // clearSession2, so both paths end in the same local state.
        multisiteApi.logout();
        clearSession2();
    }

    private void clearSession2() {
        app.getEventBus().post(new LogoutEvent());
        loggedIn = false;

        userPrefs.setPassword("");
        userPrefs.setUserKey("");
    }

    @Override
    public void onRegistration(RegistrationData data) {
        runWhenAuthed(new RegistrationRunnable(this, data));
    }

    /**
     * MsActionHandler sees the result first. On success, the returned user's login data goes to
     * onLogin, which does nothing if a login is already in progress. On failure, the server error
     * code is tracked as the reason.
     */
    public void onMsServerAction(final RegistrationMsAction action) {
        actionHandler.handleRegistration(action);

        if (action.isSuccess()) {
            onLogin(ProfileConverter.toLoginData(action.getResponse().getData()));
            app.getAnalyticsManager().trackEvent(ManagerListener.REGISTER_SUCCESS);
        } else {
            app.getAnalyticsManager().trackEvent(ManagerListener.REGISTER_FAILED.withParam("Reason", action.getResponse().getError().getCode()));
        }
    }

    @Override
    public void setScreenName(String data) {
        executeMsAction(new RestorePasswordMsAction(data));
    }

    public void onMsServerAction(RestorePasswordMsAction action) {
        actionHandler.handleRestorePassword(action);
    }

    /**
     * Runs once per install: nothing is sent while isInstallTracked is true. The flag is set only
     * when the TrackApplicationRunMsAction result arrives, so every call made before that sends
     * its own request.
     */
    public void trackAppRun(String referrer) {
        if (!userPrefs.isInstallTracked()) {
            // additional device id parameters
            Map<String, String> additionalDeviceParams = new HashMap<>();
            TelephonyManager mngr = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw, for example when the phone-state permission is missing; the
            // hex device id is used in that case.
            try {
                additionalDeviceParams.put("[tmDevice]", mngr.getDeviceId());
            } catch (Exception e) {
                additionalDeviceParams.put("[tmDevice]", DeviceUtils.getDeviceIdHex(app));
            }
            String advertisingId = app.getTrackingManager().getAdvertisingId();
            if (!TextUtils.isEmpty(advertisingId)) {
                additionalDeviceParams.put("[gps_adid]", advertisingId);
            }
            additionalDeviceParams.put("[android_id]",
                    Settings.Secure.getString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
            WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            // A missing Wi-Fi service, connection info or MAC address sends an empty mac_md5 value
            // rather than leaving the key out.
            if (wm != null && wm.getConnectionInfo() != null &&
                    wm.getConnectionInfo().getMacAddress() != null) {
                additionalDeviceParams.put("[mac_md5]", Utils.getMd5Hash(wm.getConnectionInfo().getMacAddress()));
            } else {
                additionalDeviceParams.put("[mac_md5]", "");
            }
            TrackApplicationRunMsAction action = new TrackApplicationRunMsAction(additionalDeviceParams);
            if (referrer != null) {
                action.setReferrer(referrer);
            }

            // The additional device id is the telephony id when there is one, otherwise the hex
            // device id. sendInit uses the same fallback.
            String imei = Utils.getTelephonyDeviceId(context);

            if (!TextUtils.isEmpty(imei)) {
                action.setAdditionalDeviceId(imei);
            } else {
                action.setAdditionalDeviceId(DeviceUtils.getDeviceIdHex(context));
            }

            // The token from getToken is URL-encoded for the request. If encoding fails, the
            // action goes out without a user agent.
            try {
                String token = URLEncoder.encode(getToken(), "UTF-8");
                action.setUserAgent(token);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            executeMsAction(action);
        }
    }

    /**
     * Stores the runnable, then runs it at once if the install is already tracked. Otherwise it
     * asks the tracking manager for the install referrer and waits; the runnable then runs only
     * when runPendingAuth is called, which the TrackApplicationRunMsAction result does.
     */
    private void runWhenAuthed(Runnable runnable) {
        pendingAuthAction = runnable;

        if (userPrefs.isInstallTracked()) {
            Logger.log("TrackingManager", "Run auth attempt without tracking");
            runPendingAuth();
        } else {
            ((TrackingManager) app.getTrackingManager()).requestInstallReferrer();
        }
    }

    /**
     * The install is marked tracked whether the request succeeded or not. A failed tracking call
     * therefore still releases the pending auth step, and trackAppRun sends nothing on later
     * calls.
     */
    public void onMsServerAction(TrackApplicationRunMsAction action) {
        userPrefs.setInstallTracked(true);
        Logger.log("TrackingManager", "runPendingAuth after tracking");
        runPendingAuth();
    }

    /**
     * Each user key received posts an analytics start event and queues InstallTrackingRunnable
     * behind install tracking.
     */
    public void onEvent(UKeyReceivedEvent e) {

        app.getEventBus().post(AnalyticsEvents.started());

        runWhenAuthed(new InstallTrackingRunnable(this));
    }

    public void sendInit() {

        // Marks a login as in progress before the request, so onLogin and setBusy stay idle until
        // the InitMsAction result clears the flag.
        setLoginInProgress(true);

        Map<String, String> additionalDeviceParams = new HashMap<>();
        additionalDeviceParams.put("[firmware]", Build.VERSION.RELEASE);
        additionalDeviceParams.put("[manufacturer]", Build.MANUFACTURER);
        additionalDeviceParams.put("[model]", Build.MODEL);
        String imei = Utils.getTelephonyDeviceId(context);
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtils.getDeviceIdHex(context);
        }
        additionalDeviceParams.put("[imei]", imei);
        additionalDeviceParams.put("[kernel]", System.getProperty("os.version"));
        additionalDeviceParams.put("[internet_connection_type]", getConnectionType());
        // The version code is empty text if the package lookup fails. The install referrer comes
        // from preferences.
        executeMsAction(new InitMsAction(getAppVersionCode(), userPrefs.getInstallReferrer(), additionalDeviceParams));
    }

    public void onMsServerAction(InitMsAction action) {
        // The flag must be cleared before the auto-login below; otherwise onLogin would see it
        // still set and return without logging in.
        setLoginInProgress(false);

        if (action.isSuccess()) {
            LoginData loginData = userPrefs.getLoginData();
            // Auto-login needs both a tracked install and valid stored LoginData; the null check
            // covers preferences with no login data yet.
            if (userPrefs.isInstallTracked() && loginData != null && loginData.isValid()) {

                app.getEventBus().post(AnalyticsEvents.started());
                onLogin(userPrefs.getLoginData());
            }

            InitData.DomainInfo domainInfo = action.getResponse().getData().getDomainInfo();
            app.getXmppManager().setJabberAuth(domainInfo.getJabberAuth());
            app.getXmppManager().setJabberDomain(domainInfo.getJabberDomain());
            // An empty port becomes 0; any other value is parsed as an integer.
            app.getXmppManager().setJabberPort(TextUtils.isEmpty(domainInfo.getJabberPort()) ? 0 : Integer.valueOf(domainInfo.getJabberPort()));
        }
    }

    @Override
    public void onLogin(LoginData data) {
        // A second call while a login is running is dropped. Otherwise the flag is set and
        // LoginRunnable waits for install tracking through runWhenAuthed.
        if (isLoginInProgress()) {
            return;
        }

        Logger.log("TrackingManager", "requestAutoLogin attempt");
        setLoginInProgress(true);
        runWhenAuthed(new LoginRunnable(this, data));
    }

    @Override
    public void loginWithFacebook() {
        runWhenAuthed(new FbLoginRunnable(this));
    }

    public void onMsServerAction(final FbLoginMsAction action) {
        // MsActionHandler processes the Facebook login first. On success, the returned user's
        // login data is fed into the normal onLogin chain.
        actionHandler.handleFbLogin(action);

        if (action.isSuccess()) {
            onLogin(ProfileConverter.toLoginData(action.getResponse().getData()));
        }
    }

    @Override
    public void onFacebookPhotos(List<FacebookPhoto> data) {
        List<Photo> photos = new ArrayList<>();
        for (FacebookPhoto photo : data) {
            Photo existingPhoto = new Photo();
            existingPhoto.setFullSizeUrl(photo.getUrl());
            photos.add(existingPhoto);
        }

        AccessToken token = AccessToken.getCurrentAccessToken();
        executeMsAction(new FbUploadPhotosMsAction(token.getUserId(), photos));
    }

    public void onMsServerAction(final FbUploadPhotosMsAction action) {
        actionHandler.handleFbUploadPhotos(action);
    }

    /**
     * Example: a SearchData with distance 0 and country DE, plus a saved profession, sends
     * distance 20, country DE and that profession on the page number the search manager holds. An
     * empty country or profession keeps whatever the converter produced.
     */
    private void runSearch(SearchData searchData) {
        final int pageNumber = ((SearchManagerMs) app.getSearchManager()).getPageNumber();

        SearchDataMs data = ProfileConverter.toSearchDataMs(searchData);
        if (data.getDistance() == 0) {
            data.setDistance(20); // Default search distance = 20
        }

        final String searchCountry = searchData.getCountryCode();

        if (!TextUtils.isEmpty(searchCountry)) {
            data.setCountryCode(searchCountry);
        }

        String savedProfession = userPrefs.getSearchProfession();
        if (!TextUtils.isEmpty(savedProfession)) {
            data.setProfession(String.valueOf(savedProfession));
        }

        // A request without a gender is dropped silently, and no result is posted.
        if (isSearchValid(data)) {
            SearchMsAction action = new SearchMsAction(data, pageNumber);
            action.setTag(searchData);
            executeMsAction(action);
        }
    }

    private boolean isSearchValid(SearchDataMs searchData) {
        return  searchData != null && searchData.getGender() != null;
    }

    public void onMsServerAction(SearchMsAction action) {
        actionHandler.handleSearch(action);
    }

    public void dislikeProfile(final String targetUserId) {
        dislikeProfileFrom(targetUserId, true);
    }

    public void likeProfile(final String targetUserId) {
        likeProfileFrom(targetUserId, true);
    }

    /**
     * The request goes straight to multisiteApi instead of the executor. trackAnalytic is passed
     * as the from-likebook flag; likeProfile and dislikeProfile always pass true.
     */
    public void likeProfileFrom(final String targetUserId, boolean trackAnalytic) {
        LikeProfileMsAction action = new LikeProfileMsAction(targetUserId);
        action.setFromLikebook(trackAnalytic);
        multisiteApi.executeAction(action);
    }

    public void dislikeProfileFrom(final String targetUserId, boolean trackAnalytic) {
        DislikeProfileMsAction action = new DislikeProfileMsAction(targetUserId);
        action.setFromLikebook(trackAnalytic);
        multisiteApi.executeAction(action);
    }

    public void getLikebookProfiles(int page) {
        GetLikebookProfiles msAction = new GetLikebookProfiles(page);
        multisiteApi.executeAction(msAction);
    }

    public void requestProfileLikes(final GetProfileLikes.LikesType type, int page) {
        // skipBehaviourCall is false only for MATCHES; WHO_LIKED_ME and every other type skip the
        // behaviour call.
        boolean skipBehaviourCall = type != GetProfileLikes.LikesType.MATCHES;
        GetProfileLikes action = new GetProfileLikes(type, page, skipBehaviourCall);
        multisiteApi.executeAction(action);
    }

    /**
     * Only the first non-empty list is handled, checked in the order who-I-like, who-liked-me,
     * matches. Its ids go through onPhotoListUpdated, which requests only those not already
     * pending, and the user manager stores the ids. For who-I-like the page is recorded as well.
     */
    public void onMsServerAction(final GetProfileLikes action) {
        if (action.isSuccess() && action.isSuccess() && action.getResponse().getData() != null) {
            if (action.getResponse().getData().getWhoILike() != null && !action.getResponse().getData().getWhoILike().isEmpty()) {
                onPhotoListUpdated(action.getResponse().getData().getWhoILike(), "REQUEST_ORIGIN_WHO_I_LIKE");
                app.getUserManager().setPageAndFriendIds(action.getPage(), action.getResponse().getData().getWhoILike());
            } else if (action.getResponse().getData().getWhoLikedMe() != null && !action.getResponse().getData().getWhoLikedMe().isEmpty()) {
                onPhotoListUpdated(action.getResponse().getData().getWhoLikedMe(), "REQUEST_ORIGIN_WHO_LIKED_ME");
                app.getUserManager().setWhoLikedMeIds(action.getResponse().getData().getWhoLikedMe());
            } else if (action.getResponse().getData().getMatches() != null && !action.getResponse().getData().getMatches().isEmpty()) {
                onPhotoListUpdated(action.getResponse().getData().getMatches(), "REQUEST_ORIGIN_MATCHES");
                app.getUserManager().setMatchIds(action.getResponse().getData().getMatches());
            }
        }
    }

    @Override
    public boolean hasValidLoginData() {
        return userPrefs.getLoginData().isValid();
    }


    /**
     * On success this fires the follow-up requests, saves the credentials the action was sent with
     * and tracks the login. In both cases loginInProgress is then cleared, and a synthetic
     * ProfileAction is posted on the Phoenix server-actions bus so that
     * onServerAction(ProfileAction) finishes the flow.
     */
    public void onMsServerAction(final LoginMsAction action) {
        if (action.isSuccess()) {
            requestUserInfoTexts();
            loadCountries();
            getFlirtcastTexts();

            getMutualLikeMessages();
            setUserLanguage();
            // The quiz and badge requests depend on boolean resources, so builds without those
            // features skip them.
            if (context.getResources().getBoolean(BooleanResources.Quiz_Enabled)) {
                checkQuizEnabled();
            }

            if (context.getResources().getBoolean(BooleanResources.badges_enabled)) {
                loadBadges();
            }

            LoginData loginData = new LoginData();
            // The login name is stored both as login and as email-or-phone.
            loginData.setLogin(action.getLogin());
            loginData.setEmailOrPhone(action.getLogin());
            loginData.setPassword(action.getPassword());
            userPrefs.setLoginData(loginData);

            // Set user key from the response
            if (!TextUtils.isEmpty(action.getResponse().getData().getUserKey())) {
                userPrefs.setUserKey(action.getResponse().getData().getUserKey());
            }

            app.getAnalyticsManager().trackGaEvent(GATracking.Category.LOGIN, GATracking.Action.DONE, GATracking.Label.SUCCESS);
            app.getAnalyticsManager().trackEvent(ManagerListener.LOGIN_SUCCESS);
        } else {
            app.getAnalyticsManager().trackEvent(ManagerListener.LOGIN_FAILED.withParam("Reason", action.getResponse().getError().getCode()));
        }
        setLoginInProgress(false);
        if (action.isSuccess()) {
            UserMs user = action.getResponse().getData();
            ((PreferencesManagerMs) app.getVManager()).setUserKey(user.getUserKey());
            Profile profile = ProfileConverter.toProfile(user, app);
            ProfileAction profileAction = toProfileAction(profile);
            profileAction.setTag(user);
            // afterLogin true makes the ProfileAction handler store the current user id, call
            // onLoginSuccess and connect chat. The UserMs tag carries the paid flag into that
            // handler.
            profileAction.setAfterLogin(true);
            phoenixApi.getServerActionsBus().post(profileAction);
        } else if (action.getResponse() != null && action.getResponse().getError() != null){

            // The server error code becomes the exception message. The code
            // login_with_email_or_mobile is replaced with the localized incorrect-password text.
            // The ProfileAction gets an ERROR status, so listeners on the bus see a failed profile
            // load.
            String errorMsg = action.getResponse().getError().getCode();
            switch (errorMsg) {
                case "login_with_email_or_mobile": errorMsg = app.getString(StringResourceIds.dialog_incorrect_password_message);
                    break;
            }

            ServerResponse<Profile> resp = new ServerResponse<>();
            resp.setStatus(ServerResponse.Status.ERROR);

            IllegalArgumentException e = new IllegalArgumentException(errorMsg);

            ProfileAction profileAction = new ProfileAction();
            profileAction.setResponse(resp);
            profileAction.setException(e);

            phoenixApi.getServerActionsBus().post(profileAction);
        }
    }

    /**
     * Wraps a profile in a SUCCESS response, the same shape Phoenix listeners receive for real
     * profile loads. No user id is set here; callers set it, using null for the current user.
     */
    private ProfileAction toProfileAction(Profile profile) {
        ServerResponse<Profile> response = new ServerResponse<>();
        response.setData(profile);
        response.setStatus(ServerResponse.Status.SUCCESS);

        ProfileAction profileAction = new ProfileAction();
        profileAction.setResponse(response);
        return profileAction;
    }

    /**
     * Sends the lowercase language code of the current locale, for example en for English (United
     * States).
     */
    private void setUserLanguage() {
        Locale current = getLocale();
        executeMsAction(new SetUserLanguageMsAction(current.getLanguage().toLowerCase()));
    }

    /**
     * Android N and later read the first entry of the locale list; older versions read the
     * configuration's single locale.
     */
    public Locale getLocale() {
        Locale current;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            current = app.getResources().getConfiguration().getLocales().get(0);
        } else {
            current = app.getResources().getConfiguration().locale;
        }
        return current;
    }

    public void requestUserInfoTexts() {
        executeMsAction(new GetUserInfoTextsMsAction());
    }

    public void onMsServerAction(GetUserInfoTextsMsAction action) {
        actionHandler.handleGetUserInfoTexts(action);
    }

    public void loadCountries() {
        executeMsAction(new GetCountriesMsAction());
    }

    @Override
    public void setBusy(boolean isBusy) {
        // Does nothing while a login is running. Otherwise it requests the current user's info. It
        // also requests photos when the cached profile's photo list is null, empty, or a different
        // size from its photo count; for example, a photoCount of 3 with 2 loaded photos triggers
        // a request.
        if (isLoginInProgress()) {
            return;
        }
        executeMsAction(new GetCurrentUserInfoMsAction());
        Profile profile = app.getUserManager().getCurrentProfile();
        if (profile != null) {
            String userId = profile.getId();
            if (profile.getPhotos() == null || profile.getPhotos().isEmpty() || profile.getPhotos().size() != profile.getPhotoCount()) {
                requestUserPhotos(userId);
            }
        }
    }

    public void onMsServerAction(GetCurrentUserInfoMsAction action) {
        if (action.isSuccess()) {
            UserMs user = action.getResponse().getData();
            // The flags are merged into the own profile before conversion, so the change check
            // compares old values against new ones. The ProfileAction below gets a null user id
            // and the UserMs tag, which lets its handler update the paid flag.
            mergeProfileFlags(app.getUserManager().getOwnProfile(), user);
            Profile profile = ProfileConverter.toProfile(user, app);
            ProfileAction profileAction = toProfileAction(profile);
            profileAction.setUserId(null);
            profileAction.setTag(user);
            phoenixApi.getServerActionsBus().post(profileAction);
        }
    }

    /**
     * Copies the four flags from the server user onto the profile. Events fire only when a flag
     * goes from false to true: a VIP change from false to true posts MembershipChangedEvent and a
     * sticky PaymentChangedEvent, while a flag turning off posts nothing.
     */
    private void mergeProfileFlags(ProfileMs profile, UserMs user) {
        boolean copyVip = profile.isVip();
        boolean copyFree = profile.isCommunicateForFree();
        boolean copyIncogmnito = profile.isIncognito();
        boolean likePrio = profile.isLikebookPriority();

        profile.setVip(user.isVip());
        profile.setCommunicateForFree(user.isCommunicateForFree());
        profile.setIncognito(user.isIncognito());
        profile.setLikebookPriority(user.isLikebookPriority());

        if (!copyVip && user.isVip() ||
                !copyFree && user.isCommunicateForFree() ||
                !copyIncogmnito && user.isIncognito() ||
                !likePrio && user.isLikebookPriority()) {
            app.getEventBus().post(new MembershipChangedEvent());
            app.getNetworkManager().postPaymentChanged();
        }
    }

    @Override
    public void requestUserInfo(String data, String source) {
        final GetUserInfoMsAction action = new GetUserInfoMsAction(data);
        action.setTag(source);
        executeMsAction(action);

        // The id is marked pending without checking for an earlier entry, so it can appear twice.
        // The source tag decides later how the result is routed.
        pendingUserIds.add(data);
    }

    @Override
    public void requestUserInfoWithBanner(String data, String source) {
        final GetUserInfoMsAction action = new GetUserInfoMsAction(data);
        action.setRequestBehaviourBanner(true);
        action.setTag(source);
        executeMsAction(action);
        pendingUserIds.add(data);
    }

    /**
     * Requests only the ids that are not already pending, in one batched GetUserInfoMsAction.
     * Example: for ids [a, b, c] with b pending, the request sends [a, c] and marks both as
     * pending; if all ids are pending, nothing is sent.
     */
    @Override
    public void onPhotoListUpdated(List<String> ids, String source) {
        List<String> remoteRequests = new ArrayList<>();

        for (String id : ids) {
            if (!pendingUserIds.contains(id)) {
                pendingUserIds.add(id);
                remoteRequests.add(id);
            }
        }

        if (!remoteRequests.isEmpty()) {
            GetUserInfoMsAction getUserAction = new GetUserInfoMsAction(remoteRequests);
            getUserAction.setTag(source);
            executeMsAction(getUserAction);
        }
    }

    /**
     * The set is copied into a list in its iteration order before the same pending check applies.
     */
    public void requestUserInfoSet(Set<String> ids, String source) {
        List<String> users = new ArrayList<>();
        users.addAll(ids);
        onPhotoListUpdated(users, source);
    }

    public void onMsServerAction(GetUserInfoMsAction action) {
        Object tag = action.getTag();
        // A failed request, a missing response or a missing tag returns here without touching
        // pendingUserIds.
        if (!action.isSuccess() || action.getResponse() == null || tag == null) {
            return;
        }
        List<UserMs> values = action.getResponse().getData();
        // The like, who-liked-me, likebook and matches origins only clear their ids from
        // pendingUserIds; their profiles are not posted here.
        if (tag.equals("REQUEST_ORIGIN_WHO_I_LIKE") || tag.equals("REQUEST_ORIGIN_WHO_LIKED_ME") || tag.equals("REQUEST_ORIGIN_LIKEBOOK") || tag.equals("REQUEST_ORIGIN_MATCHES")) {
            pendingUserIds.removeAll(action.getUserIdList());
            return;
        }

        // The list exists only for batch requests; single-id requests post one ProfileAction each
        // instead.
        List<Profile> profiles = action.getUserIdList().size() > 1 ? new ArrayList<Profile>() : null;

        if (values != null) {
            for (UserMs u : values) {
                Profile profile = ProfileConverter.toProfile(u, app);
                if (action.getUserIdList().size() == 1) {
                    String userId = u.getId();
                    // The current user is posted with a null user id, matching the own-profile
                    // form used elsewhere in this class.
                    if (app.getUserManager().isCurrentUser(u.getId())) {
                        userId = null;
                    }
                    ProfileAction profileAction = toProfileAction(profile);
                    profileAction.setUserId(userId);
                    profileAction.setTag(tag);
                    profileAction.setRequestBehaviourBanner(action.isRequestBehaviourBanner());
                    phoenixApi.getServerActionsBus().post(profileAction);
                } else {
                    profiles.add(profile);
                }
            }
            // Batch results are published as if a chat-room vCard request had answered. A
            // RoomVCardRequestAction carrying a successful result keyed by profile id goes onto
            // the RPC bus, and a ChatMessageReadEvent carries the same map. If two profiles share
            // an id, the later one wins.
            if (profiles != null) {
                if (!profiles.isEmpty()) {
                    Map<String, Profile> map = new HashMap<>();
                    for (Profile profile : profiles) {
                        map.put(profile.getId(), profile);
                    }
                    RoomVCardRequestAction vCardAction = new RoomVCardRequestAction(action.getUserIdList());
                    RPCResult<Map<String, Profile>> rpcResult = new RPCResult<>();
                    rpcResult.setStatus(RPCResult.Status.SUCCESS);
                    rpcResult.setData(map);

                    RPCResponse<Map<String, Profile>> vCardResult = new RPCResponse<>();
                    vCardResult.setResult(rpcResult);
                    vCardAction.setResponse(vCardResult);
                    app.getNetworkManager().getRpcBus().post(vCardAction);

                    ChatMessageReadEvent e = new ChatMessageReadEvent(action.getUserIdList(), map);
                    app.getEventBus().post(e);
                }
            }
        }
        // Every requested id leaves the pending list here, including ids for which the server
        // returned no user.
        pendingUserIds.removeAll(action.getUserIdList());
    }

    /**
     * wasPaid starts as true, so without a cached current profile no membership event can fire.
     * For own-profile results the profile is stored; after a login this also sets the current user
     * id, fills property dictionaries, runs onLoginSuccess and connects chat. Example: a cached
     * free profile whose UserMs tag says paid posts MembershipChangedEvent and a
     * PaymentChangedEvent.
     */
    public void onServerAction(ProfileAction action) {
        if (action.isSuccess()) {
            boolean wasPaid = true;

            Profile currentProfile = app.getUserManager().getCurrentProfile();
            if (currentProfile != null) {
                wasPaid = currentProfile.isPaid();
            }

            Boolean isOwn = action.isOwnProfileRequest();
            if (isOwn) {
                Boolean isLogin = action.isAfterLogin();
                app.getUserManager().setOwnProfile(action.getResponse().getData());

                if (isLogin) {
                    String userId = app.getUserManager().getCurrentUserId();
                    app.getVManager().setCurrentUserId(userId);

                    if (action.getResponse().getData().getDictionaries() != null) {
                        PropertyHelper.fillProperties(action.getResponse().getData().getDictionaries(), app);
                    }
                    onLoginSuccess();
                    connectChat();
                }
                app.getEventBus().post(new ChatRefreshEvent());
                pendingUserIds.remove(action.getResponse().getData().getId());
            }
            pendingUserIds.remove(action.getUserId());

            if (action.isOwnProfileRequest() && action.getTag() != null) {

                Profile profile;

                if (action.getTag() instanceof UserMs) {
                    app.getUserManager().getCurrentProfile().setIsPaid(((UserMs)action.getTag()).isPaid());
                }

                profile = app.getUserManager().getCurrentProfile();

                if (!wasPaid && profile.isPaid()) {
                    app.getEventBus().post(new MembershipChangedEvent());

                    postPaymentChanged();
                }
            }
        }
    }


    public void showFriends(int page) {
        executeMsAction(new ShowFriendsMsAction());
    }

    public void onMsServerAction(final ShowFriendsMsAction action) {
        // The analytics finished event is posted before the handler runs, whether the request
        // succeeded or not.
        app.getEventBus().post(AnalyticsEvents.finished());
        actionHandler.handleShowFriends(action);
    }

    public void showBlockList() {
        executeMsAction(new ShowBlockListMsAction());
    }

    public void onMsServerAction(final ShowBlockListMsAction action) {
        actionHandler.handleShowBlockList(action);
    }

    public void addFriend(Profile data) {
        executeMsAction(new AddFriendMsAction(data.getId()));
    }

    public void onMsServerAction(AddFriendMsAction action) {
        actionHandler.handleAddFriend(action);
    }

    public void removeFriend(Profile data) {
        executeMsAction(new RemoveFriendMsAction(data.getId()));
    }

    public void onMsServerAction(RemoveFriendMsAction action) {
        actionHandler.handleRemoveFriend(action);
    }

    public void blockUser(Profile data) {
        executeMsAction(new BlockUserMsAction(data.getId()));
    }

    public void onMsServerAction(BlockUserMsAction action) {
        actionHandler.handleBlockUser(action);
    }

    public void unblockUser(Profile user) {
        executeMsAction(new UnblockUserMsAction(user.getId()));
    }

    public void onMsServerAction(UnblockUserMsAction action) {
        actionHandler.handleUnblockUser(action);
    }

    @Override
    public void onProfileLoaded(Profile data) {
        // A null profile only logs and shows a toast. Otherwise a wink is sent to that profile,
        // with the profile attached as tag.
        if (data == null) {
            Logger.d("NetworkManager", "sendWink(), user is null. Returning.");
            Toast.makeText(context, "Could not send wink, try again later", Toast.LENGTH_SHORT).show();
        } else {
            final SendWinkMsAction action = new SendWinkMsAction(data.getId());
            action.setTag(data);
            executeMsAction(action);
        }
    }

    public void onMsServerAction(final SendWinkMsAction action) {
        actionHandler.handleSendWink(action);
    }

    public void onMsServerAction(final GetUserWinksMsAction action) {
        actionHandler.handleGetUserWinks(action);
    }

    public void onMsServerAction(GetUserAdmirersMsAction action) {
        // The last-update time is recorded only for successful results, before MsActionHandler
        // processes them.
        if (action.isSuccess()) {
            userPrefs.setAdmirersLastUpdate(System.currentTimeMillis());
            actionHandler.handleGetUserAdmirers(action);
        }
    }

    @Override
    public void setPrimaryPhoto(Photo data) {
        executeMsAction(new SetPrimaryPhotoMsAction(data.getPhotoId()));
    }

    public void onMsServerAction(SetPrimaryPhotoMsAction action) {
        actionHandler.handleSetPrimaryPhoto(action);
    }

    @Override
    public void onPhotoDeleted(Photo data) {

        RemovePhotoMsAction action = new RemovePhotoMsAction(Integer.valueOf(data.getPhotoId()));
        action.setTag(data);
        executeMsAction(action);
    }

    public void onMsServerAction(RemovePhotoMsAction action) {
        actionHandler.handleRemovePhoto(action);
    }

    @Override
    public void markProfileViewed(Profile data) {
        executeMsAction(new MarkUsersAsViewedMsAction(data.getId()));
    }

    public void changeEmail(String email) {
        executeMsAction(new ChangeEmailMsAction(email));
    }

    /**
     * Returns the type name for non-mobile networks (WIFI, for instance) and the subtype name for
     * mobile ones (such as LTE), or null when there is no active network. sendInit sends this
     * value as internet_connection_type.
     */
    private String getConnectionType() {
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo != null) {
            if (activeInfo.getType() != android.net.ConnectivityManager.TYPE_MOBILE) {
                return activeInfo.getTypeName();
            } else {
                return activeInfo.getSubtypeName();
            }
        } else {
            return null;
        }
    }

    public void trackPushReceived(final String pushId) {
        executeMsAction(new TrackPushNotificationReceiveMsAction(pushId));
    }

    public void trackPushClick(final String pushId) {
        executeMsAction(new TrackPushNotificationClickMsAction(pushId));
    }

    public void sendGcmToken(final String token) {
        // A token arriving before a login completes is dropped, not stored for later.
        if (loggedIn) {
            executeMsAction(new SendGcmTokenMsAction(token));
        }
    }

    public void getPushSettings() {
        executeMsAction(new GetAvailablePushNotificationSettingsMsAction());
    }

    public void unsubscribePush(final List<PushNotificationSettingMs> settings) {
        executeMsAction(new UnsubscribePushNotificationsMsAction(settings));
    }

    public void requestLocations() {
        // Without a current profile no request is sent; the locations are requested for the
        // profile's country.
        Profile currentUser = app.getUserManager().getCurrentProfile();
        if (currentUser != null) {
            final String currentUserCountry = currentUser.getCountryCode();

            executeMsAction(new GetLocationsMsAction(currentUserCountry));
        }
    }

    @Override
    public void onStringAdded(String country) {

    }

    public void lookupAddress(String address, String country) {
        executeMsAction(new LookupAddressMsAction(address, country));
    }

    public void loadMailMessages(final int page) {
        loadMailMessages(page, null);
    }

    /**
     * The inbox and sent folders are fetched as two separate requests of up to 100 messages each
     * for the same page, and each result posts its own MailListEvent. A non-null userId tags both
     * requests, so the events name the requested user.
     */
    public void loadMailMessages(final int page, String userId) {

        final GetInternalMailMessagesMsAction inboxAction = new GetInternalMailMessagesMsAction(MailMessageMs.MailFolder.INBOX, page, 100);
        final GetInternalMailMessagesMsAction sentAction = new GetInternalMailMessagesMsAction(MailMessageMs.MailFolder.SENT, page, 100);
        if (userId != null) {
            inboxAction.setTag(userId);
            sentAction.setTag(userId);
        }
        executeMsAction(inboxAction);
        executeMsAction(sentAction);
    }


    public void onMsServerAction(GetInternalMailMessagesMsAction action) {
        if (action.isSuccess()) {
            final MailListEvent mailListEvent = new MailListEvent();
            mailListEvent.setRequestedUserId((String) action.getTag());

            // When users or messages are missing, an event is posted only for user-tagged
            // requests, so a caller waiting on one conversation still gets an answer. Untagged
            // empty results post nothing.
            if (action.getResponse().getData() == null
                    || action.getResponse().getData().getUsers() == null
                    || action.getResponse().getData().getMessages() == null) {
                if (action.getTag() != null) {
                    app.getEventBus().post(mailListEvent);
                }
                return;
            }

            final List<UserMs> users = action.getResponse().getData().getUsers();
            final List<MailMessageMs> messages = action.getResponse().getData().getMessages();

            // Each user gets every message where it is the sender or the recipient, so the work
            // grows with users times messages, and a message between two listed users is attached
            // to both.
            for (UserMs user : users) {
                ProfileMs profileMs = (ProfileMs) ProfileConverter.toProfile(user, app);
                final List<MailMessagePhoenix> pmMessages = new ArrayList<>();
                for (MailMessageMs messageMs : messages) {
                    if (messageMs.getRecipient().equals(profileMs.getId()) || messageMs.getSender().equals(profileMs.getId())) {
                        pmMessages.add(ProfileConverter.toMailMessagePhoenix(messageMs, profileMs));
                    }
                }
                profileMs.setMessages(pmMessages);

                mailListEvent.addProfile(profileMs);
                mailListEvent.addId(profileMs.getId());
            }
            app.getEventBus().post(mailListEvent);
        }
    }

    @Override
    public void markMailAsRead(MailMessage data) {
        executeMsAction(new MarkInternalMailAsReadMsAction(data.getId()));
    }

    @Override
    public void onMailRemoved(MailMessage data) {
        // The screen name is filled from the cached recipient profile's login when that profile is
        // found. The original message travels along as the tag.
        MailMessageMs ms = ProfileConverter.toMailMessageMs(data);
        Profile recipient = app.getUserManager().findProfile(ms.getRecipient());
        if (recipient != null) {
            ms.setScreenName(recipient.getLogin());
        }
        SendInternalMailMsAction sendAction = new SendInternalMailMsAction(ms);
        sendAction.setTag(data);
        executeMsAction(sendAction);
    }

    public void onMsServerAction(SendInternalMailMsAction action) {
        actionHandler.handleSendInternalMail(action);
    }

    public void requestUserPhotos(String userId) {
        executeMsAction(new GetUserPhotosMsAction(userId));
    }

    public void onMsServerAction(GetUserPhotosMsAction action) {
        if (!action.isSuccess()) {
            return;
        }
        List<UserPhotoMs> msPhotos = action.getResponse().getData();
        if (msPhotos == null) {
            return;
        }

        List<Photo> photos = ProfileConverter.toPhotos(msPhotos);
        // Photos are applied only to a profile the user manager already caches; unknown ids are
        // ignored. The updated profile is reposted, with a null user id when it is the current
        // user.
        Profile profile = app.getUserManager().findProfile(action.getUserId());
        if (profile != null) {
            profile.setPhotos(photos);

            ProfileAction profileAction = toProfileAction(profile);
            String userId = profile.getId();
            if (app.getUserManager().isCurrentUser(profile.getId())) {
                userId = null;
            }
            profileAction.setUserId(userId);
            phoenixApi.getServerActionsBus().post(profileAction);
        }
    }

    @Override
    public void requestReportReasons(String data) {
        actionHandler.requestReportReasons(data);
    }

    @Override
    public void reportUser(String profileId, String reasonId, String text) {
        // profileId must be decimal text, because Integer.valueOf throws NumberFormatException for
        // anything else.
        executeMsAction(new ReportUserMsAction(reasonId, Integer.valueOf(profileId)));
    }

    public void getInAppPackages() {
        executeMsAction(new GetAndroidInAppPackagesMsAction());
    }

    public void initPurchase(Membership membership) {
        initPurchaseWithTag(membership, (PurchaseTag) null);
    }

    public void initPurchaseWithTag(Membership membership, PurchaseTag paymentTag) {
        InitPurchaseMsAction a = new InitPurchaseMsAction(membership);
        a.setTag(paymentTag);
        executeMsAction(a);
    }

    public void updatePurchase(String s, Membership membership, PurchaseTag paymentTag, boolean isInitPurchase) {
        // paymentTag must be non-null, since its original JSON and signature are read here.
        // isInitPurchase becomes the action's verify flag.
        UpdatePurchaseMsAction action = new UpdatePurchaseMsAction(s, membership, paymentTag.getOriginalJson(), paymentTag.getSignature());
        action.setTag(paymentTag);
        action.setIsNeedToVerify(isInitPurchase);
        executeMsAction(action);
    }

    public void declinePurchase(String purchaseId, String developerPayload) {
        executeMsAction(new DeclinePurchaseMsAction(purchaseId, developerPayload));
    }

    public void requestRemarketingBanner(String tag, String exitPeerUserId, BannerContainer data) {
        RequestRmBannerMsAction action = new RequestRmBannerMsAction(tag, exitPeerUserId);
        action.setBannerContainer(data);
        executeMsAction(action);
    }

    public void postPaymentChanged() {
        // Posted sticky, so subscribers that register later still receive the most recent payment
        // change.
        app.getEventBus().postSticky(new PaymentChangedEvent());
    }

    public void setUserCountry(String country) {
        executeMsAction(new SetUserCountryMsAction(country));
    }

    public void onMsServerAction(SetUserCountryMsAction action) {

    }

    public void updatePostCode(String countryCode, String postCode) {
        executeMsAction(new UpdateUserPostCodeMsAction(countryCode, postCode));
    }

    public void onMsServerAction(UpdateUserPostCodeMsAction action) {

    }

    public void getMembershipPaymentStatus() {
        executeMsAction(new GetMembershipPaymentStatusMsAction());
    }

    public void getLastSuccessfulOrder() {
        executeMsAction(new GetLastSuccessfulOrderMsAction());
    }

    public void onMsServerAction(GetSafeModeStatusMsAction action) {
        if (!action.isSuccess()) {
            return;
        }

        SafeMode safeMode = action.getResponse().getData();
        if (safeMode == null) {
            return;
        }

        // A successful status marks safe mode as available on the cached current profile. Without
        // that profile the result is dropped.
        Profile user = app.getUserManager().getCurrentProfile();
        if (user != null) {
            SafeModeSettings safeModeSettings = new SafeModeSettings();
            safeModeSettings.setAvailable(true);
            safeModeSettings.setMode(safeMode);

            user.setSafeModeSettings(safeModeSettings);
        }
    }

    @Override
    public void updateSafeMode(SafeMode data) {
        UpdateSafeModeMsAction action = new UpdateSafeModeMsAction(data);
        executeMsAction(action);
    }

    public void onMsServerAction(UpdateSafeModeMsAction action) {
        actionHandler.handleUpdateSafeMode(action);
    }

    public void getFlirtcastTexts() {
        executeMsAction(new GetFlirtcastTextsMsAction());
    }

    public void sendFlirtcast(FlirtCastMs flirt) {
        executeMsAction(new SendFlirtcastMsAction(flirt));
    }

    public void checkQuizEnabled() {
        executeMsAction(new IsQuizEnabledMsAction(app.getUserManager().getCurrentUserId()));
    }

    public void getQuizes(String id, boolean needAnswers, boolean needQuestions) {
        // Passes a null id list, so the request is defined only by the user id and the answer and
        // question flags.
        getQuizesForIds(null, id, needAnswers, needQuestions, false);
    }

    public void getQuizesForIds(int id, String user, boolean needAnswers, boolean needQuestions, boolean isReset) {
        getQuizesForIds(Collections.singletonList(id), user, needAnswers, needQuestions, isReset);
    }

    public void getQuizesForIds(List<Integer> ids, String user, boolean needAnswers, boolean needQuestions, boolean isReset) {
        GetQuizesMsAction action = new GetQuizesMsAction();
        action.setIds(ids);
        action.setUserId(user);
        action.setWithAnswers(needAnswers);
        action.setWithQuestions(needQuestions);
        action.setIsReset(isReset);
        executeMsAction(action);
    }

    public void getQuizMatchingPercent(String user, int quizId) {
        executeMsAction(new GetQuizMatchingPercentMsAction(user, quizId));
    }

    public void getQuizQuestions(List<Integer> quizIds) {
        executeMsAction(new GetQuizQuestionsMsAction(quizIds));
    }

    public void saveQuizAnswers(int quizId, Map<Integer, Integer> answers) {
        executeMsAction(new SaveQuizAnswersMsAction(quizId, answers));
    }

    public void saveQuizAnswer(int quizId, int answerId, boolean isMatching) {
        // A single answer is saved as a one-entry map: answer 7 with isMatching true sends {7: 1},
        // and with isMatching false sends {7: 0}.
        saveQuizAnswers(quizId, Collections.singletonMap(answerId, isMatching ? 1 : 0));
    }

    public void removeQuizAnswers(int quizId) {
        executeMsAction(new RemoveQuizAnswersMsAction(quizId));
    }

    public void sendQuizInvite(List<Integer> quizIds, String userId) {
        executeMsAction(new SendQuizInviteMsAction(quizIds, userId));
    }

    public void requestQuizInvites(GetQuizInvites.QuizInvitesType inviteType, int pageIndex, int pageSize) {
        GetQuizInvites quizInvitesAction = new GetQuizInvites(inviteType, pageIndex, pageSize);
        // Sent straight through multisiteApi rather than the executor; the invites come back to
        // onMsServerAction(GetQuizInvites).
        multisiteApi.executeAction(quizInvitesAction);
    }

    public void getMutualLikeMessages() {
        executeMsAction(new GetMutualLikeMessagesMsAction());
    }

    public void onMsServerAction(GetQuizInvites action) {
        if (!action.isSuccess()) {
            return;
        }

        if (action.getResponse().getData() == null
                || action.getResponse().getData().getInvites() == null
                || action.getResponse().getData().getInvites().isEmpty()) {
            return;
        }

        // Each invite's user is posted as a loaded profile under its own id, even when that user
        // is the current user.
        for (QuizInvite invite : action.getResponse().getData().getInvites()) {
            Profile profile = ProfileConverter.toProfile(invite.getUser(), app);
            ProfileAction profileAction = toProfileAction(profile);
            profileAction.setUserId(profile.getId());
            phoenixApi.getServerActionsBus().post(profileAction);
        }
    }

    public void registerServerAction(Object listener, Class<? extends ServerMsAction> actionClass, Class<? extends ServerMsAction>... other) {
        // Ignored when the Multisite client does not exist yet.
        if (multisiteApi != null) {
            multisiteApi.registerServerAction(listener, actionClass, other);
        }
    }

    public void executeMsAction(final ServerMsAction action) {
        // Runs asynchronously on the executor. The result arrives later through an
        // onMsServerAction method, not as a return value.
        MsServerActionRunnable runnable = new MsServerActionRunnable(this, action);
        executor.execute(runnable);
    }

    public void registerMsActions(Object object) {
        multisiteApi.registerServerActions(object);
    }

    public void unregisterMsActions(Object object) {
        multisiteApi.unregisterServerActions(object);
    }

    public void unregisterMsAction(Object object, Class<? extends ServerMsAction> actionClass) {
        multisiteApi.unregisterServerAction(object, actionClass);
    }

    @Override
    public void postEvent(Object object) {
        // Removes all of the object's registrations: Phoenix actions (a null class list),
        // Multisite actions and Phoenix server messages.
        unregisterActions(object, null);
        multisiteApi.unregisterServerActions(object);
        phoenixApi.unregisterServerMessages(object);
    }

    public void unregisterActions(Object object, Class<? extends ServerAction>[] actionClasses) {
        phoenixApi.unregisterServerActions(object, actionClasses);
    }

    @Override
    public void sendAction(Object object, Class<? extends ServerAction> actionClass) {
        // Removes a single Phoenix action registration for the object.
        phoenixApi.unregisterServerAction(object, actionClass);
    }

    @Override
    public void connectChat() {
        app.getXmppManager().connect();
    }

    @Override
    public boolean isChatConnected() {
        return app.getXmppManager().isConnectedAndAuthenticated();
    }

    /**
     * Registers the listener's Phoenix and Multisite action handlers.
     */
    @Override
    public void register(Object listener) {
        onObjectRemoved(listener);
        registerMsActions(listener);
        // Server messages are registered as well; registerServerMessages skips this step when
        // phoenixApi is null.
        registerServerMessages(listener);
    }

    /**
     * Signed in to the server.
     */
    public boolean isAuthorized() {
        return isLoggedIn();
    }

    /**
     * The app came to the foreground while signed in: reconnects the chat and refreshes the own
     * profile.
     */
    public void onAppForeground() {
        connectChat();
        // setBusy does nothing while a login is in progress, so no refresh request is sent during
        // that time.
        setBusy(true);
    }

    /**
     * Whether the terms of use were accepted on this install (kept in the preferences).
     */
    public boolean isTermsAccepted() {
        return userPrefs.getBoolean("terms_accepted", false);
    }

    public void setTermsAccepted(boolean accepted) {
        // Only true is ever written; passing false leaves any stored acceptance in place.
        if (accepted) {
            userPrefs.put("terms_accepted", true, false);
        }
    }

    /**
     * Chat rooms can be used while the chat connection is up.
     */
    public boolean isChatRoomsEnabled() {
        return isChatConnected();
    }

    public MsActionHandler getActionHandler() {
        return actionHandler;
    }

    public void loadBannerTargetingParams() {
        executeMsAction(new GetBannerTargetingParamsMsAction());
    }

    public void onMsServerAction(GetLikebookProfiles action) {
        // Likebook profile ids are requested through onPhotoListUpdated; in the
        // GetUserInfoMsAction handler their results only clear the pending ids.
        if (!action.isSuccess()
                || action.getResponse().getData() == null
                || action.getResponse().getData().getProfiles() == null
                || action.getResponse().getData().getProfiles().isEmpty()) {
            return;
        }
        onPhotoListUpdated(action.getResponse().getData().getProfiles(), "REQUEST_ORIGIN_LIKEBOOK");
    }

    public void loadBadges() {
        executeMsAction(new GetExistingBadgesMsAction());
    }

    public void updateIncognitoMode(boolean incognito) {
        executeMsAction(new UpdateIncognitoModeAction(incognito));
    }

    public void onMsServerAction(LikeProfileMsAction action) {
        actionHandler.handleLikeProfile(action);
    }

    public void onMsServerAction(DislikeProfileMsAction action) {
        actionHandler.handleDislikeProfile(action);
    }

    public void trackPaymentZone(PaymentZone zone) {
        // Inactive zones are not tracked; an active zone sends its via, place and user id.
        if (!zone.isActive()) {
            return;
        }
        executeMsAction(new TrackPaymentZone(zone.getVia(), zone.getPlace(), zone.getUserId()));
    }

    /**
     * Builds <package>/<versionName>, a space and the web user agent, for example pkg/2.1
     * Mozilla/5.0 (...). If the package lookup fails, the text starts with the space.
     */
    @Override
    public String getToken() {
        StringBuilder sb = new StringBuilder();
        try {
            PackageManager manager = context.getPackageManager();
            String version = manager.getPackageInfo(context.getPackageName(), 0).versionName;
            sb.append(context.getPackageName()).append("/").append(version);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
        sb.append(" ").append(getWebUserAgent());
        return sb.toString();
    }

    /**
     * API 17 and later ask WebSettings for the default agent; older versions read it from a new
     * WebView. Any failure falls back to the http.agent system property and then to a fixed agent
     * string.
     */
    private String getWebUserAgent() {
        String agent;
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                agent = WebSettings.getDefaultUserAgent(context);
            } else {
                WebView webView = new WebView(context);
                WebSettings webSettings = webView.getSettings();
                agent = webSettings.getUserAgentString();
            }
        } catch (Exception e) {
            Logger.logException(e);
            agent = System.getProperty("http.agent");
            if (agent == null) {
                agent = "Mozilla/5.0 (Linux; Android 4.2.2; ALCATEL ONE TOUCH 7041X Build/JDQ39) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.141 Mobile Safari/537.36";
            }
        }
        return agent;
    }

    @Override
    public void sendActionWithFallbacks(Object object, Class<? extends ServerAction> actionClass, Class<? extends ServerAction> ... actions) {
        // Registers a Phoenix action class plus its fallback classes for the object; skipped when
        // phoenixApi is null.
        if (phoenixApi != null) {
            phoenixApi.registerServerAction(object, actionClass, actions);
        }
    }

    @Override
    public void onObjectRemoved(Object data) {
        phoenixApi.registerServerActions(data);
    }

    @Override
    public void registerRoomMessages(Object data) {
        phoenixApi.registerRoomMessage(data);
    }

    @Override
    public void unregisterRoomMessages(Object data) {
        phoenixApi.unregisterRoomMessages(data);
    }

    public void registerRPCActions(Object object) {
        phoenixApi.registerRPCActions(object);
    }

    public void unregisterRPCActions(Object object) {
        phoenixApi.unregisterRPCActions(object, null);
    }

    public void registerServerMessages(Object listener) {
        if (phoenixApi != null) {
            phoenixApi.registerServerMessages(listener);
        }
    }

    @Override
    public void onObjectAdded(Object listener) {
        if (phoenixApi != null) {
            // The listener's API-message registration is dropped before it is added again, so each
            // call starts from a fresh registration.
            phoenixApi.unregisterApiMessage(listener);
            phoenixApi.registerApiMessage(listener);
        }
    }

    @Override
    public void clearSession() {
        // Returns at once while signed in or while a login runs. Otherwise it shows the connecting
        // dialog and posts a sticky ConnectingEvent when the app is in the foreground, then opens
        // the authorization screen.
        if (isPremium() || isLoginInProgress()) {
            return;
        }

        if (hasValidLoginData() && isPremium()) {
            showConnecting();
            app.getNetworkManager().setBusy(true);
        } else {
            if (app.isInForeground()) {
                showConnecting();
                app.getEventBus().postSticky(new ConnectingEvent());
            }
            app.getFragmentMediator().showAuthorization();
        }
    }

    private void showConnecting() {
        app.getUiMediatorPrimary().showProgressDialog("Connection", app.getResources().getString(StringIds.notification_connecting));
    }

    @Override
    public void onObjectDeleted(Object listener) {
        if (phoenixApi != null) {
            phoenixApi.unregisterApiMessage(listener);
        }
    }

    public void onMsServerAction(GetLocationsMsAction action) {
        if (!action.isSuccess()) {
            return;
        }
        List<String> locations = action.getResponse().getData();

        // The result's country selects the LocationEntry; a country the search manager does not
        // know is ignored.
        String country = action.getCountry();

        applyRegions(country, locations);
    }

    private void applyRegions(String country, List<String> locations) {
        SearchManagerMs manager = (SearchManagerMs) app.getSearchManager();
        LocationEntry location = manager.findLocationByKey(country);
        if (location != null) {
            location.setRegions(locations);
        }
    }

    /**
     * The runnable is posted to the main handler, not run inline, and the slot is cleared so it
     * runs once. With nothing pending this does nothing.
     */
    private void runPendingAuth() {
        if (pendingAuthAction != null) {
            mainHandler.post(pendingAuthAction);
            pendingAuthAction = null;
        }
    }

    @Override
    public boolean isUpdateRequired(VersionCheckAction data) {
        // A failed check, a missing response or data, or a failed package lookup all return true.
        // Otherwise the result is the installed versionCode compared with the server's minimum
        // using >=; for example, 120 against 118 gives true.
        if (!data.isSuccess() || data.getResponse() == null || data.getResponse().getData() == null) {
            return true;
        }

        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return versionCode >= data.getResponse().getData().getMinAppVersion();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }

        return true;
    }

    @Override
    public boolean checkNetworkConnected() {
        // Any active network counts as connected, whether or not it can reach the internet. The
        // result is cached for isNetworkAvailable.
        boolean isConnected = connectivityManager.getActiveNetworkInfo() != null;
        setNetworkAvailable(isConnected);
        return isConnected;
    }

    private void refreshLocations() {
        requestLocations();
    }

    public void executeAction(ServerAction action) {
        // Phoenix actions share the executor with Multisite requests, so both kinds queue on the
        // same pool.
        PhoenixServerActionRunnable r = new PhoenixServerActionRunnable(this, action);
        executor.execute(r);
    }

    private boolean isLoginInProgress() {
        return loginInProgress;
    }

    private void setLoginInProgress(boolean isIn) {
        loginInProgress = isIn;
    }

    /**
     * Runs after an own-profile load that follows login. The login counter is incremented first,
     * and the tutorial is enabled when the counter reaches 1. The registration time is recorded
     * only when none is stored yet (0). The login flag is cleared last.
     */
    private void onLoginSuccess() {
        loggedIn = true;
        refreshLocations();

        PreferencesManagerMs prefs = (PreferencesManagerMs) app.getVManager();
        prefs.setLoginIndex(prefs.getLoginIndex() + 1);

        if (prefs.getLoginIndex() == 1) {
            prefs.setTutorialEnabled(true);
        }
        eventBus.post(new ProfileRefreshEvent());

        if (userPrefs.getRegTime() == 0) {
            userPrefs.setRegTime();
        }

        setLoginInProgress(false);
    }

    @Override
    public boolean isPremium() {
        // Any signed-in session counts; clearSession uses this to stop early.
        return loggedIn;
    }

    @Override
    public void stopRequests() {
        phoenixApi.stopRequests();
    }

    public void onServerAction(LogoutAction action) {
        if (action.isSuccess()) {
            clearSession2();
        }
    }

    /**
     * URLs whose decoded text contains http: or https: open through the content resolver using the
     * original, still-encoded URL, and get a name like <userId>_<millis>.jpg. Anything else is
     * resolved to a file path and keeps its file name. Any exception is logged, posts an analytics
     * finished event and returns null.
     */
    protected Pair<InputStream, String> loadPhotoStream(String url) {
        try {
            String decoded = URLDecoder.decode(url, "UTF-8");

            InputStream inputStream;
            String fileName;

            if (decoded.contains("http:") || decoded.contains("https:")) {
                inputStream = context.getContentResolver().openInputStream(Uri.parse(url));
                StringBuilder nameBulder = new StringBuilder(app.getUserManager().getCurrentUserId());
                nameBulder.append("_").append(System.currentTimeMillis()).append(".jpg");
                fileName = nameBulder.toString();
            } else {
                String path = UriUtils.getPath(context, Uri.parse(url));
                File file = new File(path);
                inputStream = new FileInputStream(file);
                fileName = file.getName();
            }
            return new Pair<>(inputStream, fileName);
        } catch (Exception e) {
            Logger.logException(e);
            app.getEventBus().post(AnalyticsEvents.finished());
        }
        return null;
    }

    @Override
    public void onSearch(SearchData data) {
        // A null argument falls back to the search data saved in preferences.
        if (data == null) {
            data = userPrefs.getSearchData();
        }
        runSearch(data);
    }

    public SearchAction.Builder buildSearchAction(SearchData searchData) {
        String country = searchData.getCountryCode();

        // The page size and number come from the search manager. The later setDistance(20)
        // replaces the distance taken from searchData, so the builder carries 20.
        int pageSize = ((SearchManagerMs) app.getSearchManager()).getPageSize();
        int pageNumber = ((SearchManagerMs) app.getSearchManager()).getPageNumber();
        SearchAction.Builder builder = new SearchAction.Builder(pageNumber, pageSize);
        builder.setGender(searchData.getGender());
        builder.setAgeFrom(searchData.getStartAge());
        builder.setAgeTo(searchData.getEndAge());
        builder.setDistance(searchData.getDistance());
        builder.setCountry(country);
        builder.setLocation(searchData.getLocation());
        builder.setDistance(20);

        SearchAction.SortType sortType = getSortType(searchData);
        builder.setSortType(sortType);
        builder.setAdvancedParams(searchData.getAdvancedParams());
        builder.setPhotoSize(app.getEmojiImageLoader().getPhotoSize());
        return builder;
    }

    /**
     * Only TYPE_MOBILE counts as mobile; no active network gives false.
     */
    public boolean isOnMobileNetwork() {
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }


    /**
     * Online takes precedence over new: a search with both flags gets ONLINE, and one with neither
     * gets ALL_MEMBERS.
     */
    private SearchAction.SortType getSortType(SearchData searchData) {
        SearchAction.SortType sortType = SearchAction.SortType.ALL_MEMBERS;
        if (searchData.isOnline()) {
            sortType = SearchAction.SortType.ONLINE;
        } else if (searchData.isOnlyNew()) {
            sortType = SearchAction.SortType.NEW_MEMBERS;
        }
        return sortType;
    }

    @Override
    public void sendStickerMessage(MailMessage data) {
        // The sticker goes straight out as an RPC action, not through the executor, with the
        // original message attached as tag.
        SendStickerMessageAction action = new SendStickerMessageAction(data.getRecipientId(), data.getBody());
        action.setTag(data);
        phoenixApi.executeRPCAction(action);

    }

    final String getAppVersionCode() {
        // Returns empty text when the package lookup fails.
        String versionCode = "";
        try {
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
        return versionCode;
    }

    @Override
    public Handler getHandler() {
        return mainHandler;
    }


    @Override
    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    @Override
    public void setNetworkAvailable(boolean available) {
        networkAvailable = available;
    }

    @Override
    public String getServerUrl() {
        return phoenixApi.getServerUrl();
    }

    /**
     * The tag must be the LoginData sent with the request. On success it is saved, the own-profile
     * refresh through setBusy starts, and chat is connected.
     */
    public void onServerAction(LoginAction action) {
        ServerResponse<AuthData> response = action.getResponse();
        if (response != null && response.getStatus() == ServerResponse.Status.SUCCESS) {
            app.getNetworkManager().setBusy(true);
            PreferencesManagerMs manager = (PreferencesManagerMs) app.getVManager();
            manager.setLoginData((LoginData) action.getTag());
            connectChat();
            app.getAnalyticsManager().trackGaEvent(GATracking.Category.LOGIN, GATracking.Action.DONE, GATracking.Label.SUCCESS);
        }
    }

    @Override
    public void uploadPhotosByUrls(List<String> list, String message) {
        UploadPhotosByUrlsAction action = new UploadPhotosByUrlsAction(list, message);
        executeAction(action);
    }

    public void onServerAction(RegistrationAction action) {
        ServerResponse<AuthData> response = action.getResponse();
        if (response != null && response.getStatus() == ServerResponse.Status.SUCCESS) {
            connectChat();
        }
    }

    @Override
    public void onEvent(RefreshTokenReceivedEvent e) {
        e.getRefreshToken();
        // Each event queues RefreshTokenRunnable behind install tracking through runWhenAuthed.
        runWhenAuthed(new RefreshTokenRunnable(this));
    }

    public void onServerAction(RefreshTokenAction action) {
        ServerResponse<AuthData> response = action.getResponse();
        if (response != null && response.getStatus() == ServerResponse.Status.SUCCESS) {
            connectChat();
        }
    }

    public void deleteConversation(List<String> usernames) {
        DeleteConversationAction action = new DeleteConversationAction(usernames);
        phoenixApi.executeRPCAction(action);
    }

    @Override
    public void onError(Throwable data) {
        // Errors reach Crashlytics only in non-debug builds.
        if (!Logger.isDebug()) {
            Crashlytics.getInstance().core.logException(data);
        }
    }

    @Override
    public void requestAppDownload(String packageName) {
        // The dialog tag shown here is the one the ImbDownloadApplicationAction result dismisses
        // on success.
        app.getUiMediatorPrimary().showProgressDialog("connect_to_cross_imb_server_dialog_tag", app.getString(StringIds.dialog_please_wait_title));
        executeAction(ImbDownloadApplicationAction.getInitDownloadAction(packageName));
    }

    /**
     * A success with a direct download URL stores the referrer and bundle and starts the download;
     * without that URL, a market URL opens the store. A failure that has no exception but carries
     * a redirect in its meta sends a follow-up redirect action, whose result comes back to this
     * method.
     */
    public void onServerAction(ImbDownloadApplicationAction action) {
        ServerResponse<ImbDownloadApplicationData> response = action.getResponse();
        if (action.isSuccess()) {
            app.getUiMediatorPrimary().dismissDialog("connect_to_cross_imb_server_dialog_tag");
            ImbDownloadApplicationData appData = response.getData();
            if (!TextUtils.isEmpty(appData.getDownloadingUrl())) {
                app.getVManager().setCrossImbAppInstallReferrer(appData.getReferrer());
                app.getVManager().setCrossImbAppInstallBundle(appData.getBundle());
                startDownload(appData);
            } else if (!TextUtils.isEmpty(appData.getMarketUrl())) {
                app.getFragmentMediator().openMarket(appData.getMarketUrl());
            }
        } else if (action.getException() == null && !TextUtils.isEmpty(response.getMeta().getRedirect())) {
            executeAction(ImbDownloadApplicationAction.getRedirectToDownloadAction(response.getMeta()));
        }
    }

    /**
     * The download id is stored so isDownloadInProgress can query it later. The file goes to the
     * app's external files directory, and the download may use Wi-Fi or mobile data.
     */
    private void startDownload(ImbDownloadApplicationData appData) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(appData.getDownloadingUrl()));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle(app.getString(StringIds.app_is_downloading));
        request.setDescription(app.getString(StringIds.loading));
        request.setDestinationInExternalFilesDir(context, null, "cross_imb_apk_file_name.apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = manager.enqueue(request);
        app.getVManager().setCrossImbAppDownloadId(downloadId);

        app.getUiMediatorPrimary().showAppDownloadingDialog();
    }

    @Override
    public boolean isDownloadInProgress(long value) {
        // An id of 0 means no download and returns false. Otherwise pending, running and paused
        // states count as in progress; failed and successful states do not.
        boolean retval = false;
        if (value != 0) {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(value);
            Cursor c = manager.query(query);
            c.moveToFirst();
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            retval = status != DownloadManager.STATUS_FAILED
                    && status != DownloadManager.STATUS_SUCCESSFUL;

            c.close();
        }
        return retval;
    }

    public de.greenrobot.event.EventBus getRoomMessagesBus() {
        return phoenixApi.getSocketManager().getRoomMessagesBus();
    }

    @Override
    public de.greenrobot.event.EventBus getEventBus() {
        // Returns the Phoenix API bus, not the application bus held in the eventBus field.
        return phoenixApi.getApiBus();
    }

    public de.greenrobot.event.EventBus getRpcBus() {
        return phoenixApi.getSocketManager().getRpcBus();
    }

    @Override
    public de.greenrobot.event.EventBus getStickyBus() {
        // The sticky bus is the Phoenix server-actions bus, the same one the synthetic
        // ProfileActions are posted to.
        return phoenixApi.getServerActionsBus();
    }

    @Override
    public void setIpAddressCookie(String ip) {
        phoenixApi.setIpAddressCookie(ip);
    }

    @Override
    public OkHttpClient getHttpClient() {
        return phoenixApi.getHttpClient();
    }

    public void quitChatRooms() {
        QuitChatRoomsAction action = new QuitChatRoomsAction();
        phoenixApi.executeRPCAction(action);
    }


    public void onMsServerAction(LookupAddressMsAction action) {
        actionHandler.handleLookupAddress(action);
    }

    public void checkPromo(String promo) {
        executeMsAction(new CheckPromoAction(promo));
    }
}
