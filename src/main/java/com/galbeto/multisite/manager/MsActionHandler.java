/*
 * Turns each finished multisite action into the matching Phoenix action, fills that action's
 * ServerResponse (or RPCResponse) locally from the multisite result, and posts it on a Phoenix
 * bus, so listeners of Phoenix actions receive multisite results in the form they already handle.
 * Each handler reads the multisite action's success flag, response data, error codes and tag, and
 * sometimes the application's string resources. Most handlers post only on success, while
 * registration, password restore, photo upload, safe mode, Facebook upload and dislike handling
 * also post on failure. The handlers share the application reference, the PhoenixAPI and a static
 * table that maps SDK property types to multisite property keys for filling profile dictionaries.
 */
package com.galbeto.multisite.manager;

import android.content.Context;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.sdk.events.SafeModeChangedEvent;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.PropertyHelper;
import com.galbeto.sdk.model.PropertyType;
import com.galbeto.sdk.model.SearchData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tn.multisite.api.actions.AddFriendMsAction;
import tn.multisite.api.actions.BlockUserMsAction;
import tn.multisite.api.actions.FbLoginMsAction;
import tn.multisite.api.actions.FbUploadPhotosMsAction;
import tn.multisite.api.actions.GetUserAdmirersMsAction;
import tn.multisite.api.actions.GetUserInfoTextsMsAction;
import tn.multisite.api.actions.GetUserWinksMsAction;
import tn.multisite.api.actions.LookupAddressMsAction;
import tn.multisite.api.actions.RegistrationMsAction;
import tn.multisite.api.actions.RemoveFriendMsAction;
import tn.multisite.api.actions.RemovePhotoMsAction;
import tn.multisite.api.actions.RestorePasswordMsAction;
import tn.multisite.api.actions.SearchMsAction;
import tn.multisite.api.actions.SendInternalMailMsAction;
import tn.multisite.api.actions.SendWinkMsAction;
import tn.multisite.api.actions.SetPrimaryPhotoMsAction;
import tn.multisite.api.actions.ShowBlockListMsAction;
import tn.multisite.api.actions.ShowFriendsMsAction;
import tn.multisite.api.actions.UnblockUserMsAction;
import tn.multisite.api.actions.UpdateSafeModeMsAction;
import tn.multisite.api.actions.UploadPhotoMsAction;
import tn.multisite.api.actions.likes.DislikeProfileMsAction;
import tn.multisite.api.actions.likes.LikeProfileMsAction;
import tn.multisite.api.data.LoginDataMs;
import tn.multisite.api.data.PropertyTypeMS;
import tn.multisite.api.data.RegistrationDataMs;
import tn.multisite.api.data.UserMs;
import tn.network.core.models.data.AuthData;
import tn.network.core.models.data.LikeOrNotGalleryData;
import tn.network.core.models.data.LocationsData;
import tn.network.core.models.data.PasswordReminder;
import tn.network.core.models.data.Photo;
import tn.network.core.models.data.PhotoSize;
import tn.network.core.models.data.ProfilePropertyDictionaries;
import tn.network.core.models.data.Property;
import tn.network.core.models.data.ServerResponse;
import tn.network.core.models.data.UserActivitiesData;
import tn.network.core.models.data.UserLikedData;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.chatrooms.SendPrivateMessageResult;
import tn.network.core.models.data.reportUser.ReportUserReasonsData;
import tn.network.core.rpc.RPCResponse;
import tn.network.core.rpc.RPCResult;
import tn.phoenix.api.PhoenixAPI;
import tn.phoenix.api.actions.AddFavouriteAction;
import tn.phoenix.api.actions.AddUserLikeAction;
import tn.phoenix.api.actions.BlockUserAction;
import tn.phoenix.api.actions.BlockedListAction;
import tn.phoenix.api.actions.ChangePrimaryPhotoAction;
import tn.phoenix.api.actions.ChangeSafeModeAction;
import tn.phoenix.api.actions.FacebookPhotoUploadAction;
import tn.phoenix.api.actions.FavoritesActivityAction;
import tn.phoenix.api.actions.GeoSuggestAction;
import tn.phoenix.api.actions.LikeOrNotGalleryAction;
import tn.phoenix.api.actions.PasswordReminderAction;
import tn.phoenix.api.actions.RegistrationAction;
import tn.phoenix.api.actions.RemoveFavouriteAction;
import tn.phoenix.api.actions.RemovePhotoAction;
import tn.phoenix.api.actions.SearchAction;
import tn.phoenix.api.actions.SendWinkAction;
import tn.phoenix.api.actions.SkipUserAction;
import tn.phoenix.api.actions.UnblockUserAction;
import tn.phoenix.api.actions.UploadPhotoAction;
import tn.phoenix.api.actions.ViewsActivityAction;
import tn.phoenix.api.actions.WinksActivityAction;
import tn.phoenix.api.actions.reportUser.GetReportUserReasonsAction;
import tn.phoenix.api.actions.rpc.SendMailAction;

/**
 * Translates completed multisite API actions into the matching Phoenix API actions
 * and posts them on the Phoenix buses.
 */
public class MsActionHandler {
    /**
     * Static table from SDK property types to multisite property types, filled once in the static
     * block below and read only by handleGetUserInfoTexts. A PropertyType with no entry here, such
     * as ABOUT_TARGET_GENDER, is skipped when the dictionaries are filled from the server, so
     * adding a pair here is enough to have that dictionary filled from the multisite response.
     */
    private static Map<PropertyType, PropertyTypeMS> propertyTypeMap = new HashMap<>();

    static {
        propertyTypeMap.put(PropertyType.ABOUT_DRINK, PropertyTypeMS.ABOUT_DRINK);
        propertyTypeMap.put(PropertyType.ABOUT_EDUCATION, PropertyTypeMS.ABOUT_EDUCATION);
        propertyTypeMap.put(PropertyType.ABOUT_EMPLOYMENT, PropertyTypeMS.ABOUT_EMPLOYMENT);
        propertyTypeMap.put(PropertyType.ABOUT_FAMILY_STATUS, PropertyTypeMS.ABOUT_FAMILY_STATUS);
        propertyTypeMap.put(PropertyType.ABOUT_LOOKING_FOR, PropertyTypeMS.ABOUT_LOOKING_FOR);
        propertyTypeMap.put(PropertyType.ABOUT_POLITICS, PropertyTypeMS.ABOUT_POLITICS);
        propertyTypeMap.put(PropertyType.ABOUT_RELIGION, PropertyTypeMS.ABOUT_RELIGION);
        propertyTypeMap.put(PropertyType.ABOUT_ORIENTATION, PropertyTypeMS.ABOUT_ORIENTATION);
        propertyTypeMap.put(PropertyType.ABOUT_SMOKER, PropertyTypeMS.ABOUT_SMOKER);

        propertyTypeMap.put(PropertyType.ABOUT_BUILD, PropertyTypeMS.ABOUT_BUILD);
        propertyTypeMap.put(PropertyType.ABOUT_CHILDREN, PropertyTypeMS.ABOUT_CHILDREN);
        propertyTypeMap.put(PropertyType.ABOUT_HEIGHT, PropertyTypeMS.ABOUT_HEIGHT);
        propertyTypeMap.put(PropertyType.ABOUT_HAIR_COLOR, PropertyTypeMS.ABOUT_HAIRCOL);
        propertyTypeMap.put(PropertyType.ABOUT_RACE, PropertyTypeMS.ABOUT_RACE);
        propertyTypeMap.put(PropertyType.ABOUT_EYE_COLOR, PropertyTypeMS.ABOUT_EYECOL);
        propertyTypeMap.put(PropertyType.ABOUT_WEIGHT, PropertyTypeMS.ABOUT_WEIGHT);

        propertyTypeMap.put(PropertyType.ABOUT_INCOME, PropertyTypeMS.ABOUT_INCOME);
        propertyTypeMap.put(PropertyType.ABOUT_PROFESSION, PropertyTypeMS.ABOUT_PROFESSION);
    }

    /**
     * Application object taken from the constructor's context; it supplies string resources, the
     * network manager, the image loader and the event bus.
     */
    protected DatingApplicationMS app;
    protected PhoenixAPI phoenixApi;
    /**
     * Shared instance created lazily by getInstance; the constructor stays public, so other
     * instances can still be made directly.
     */
    protected static MsActionHandler instance;

    /**
     * Returns the shared handler, creating it on the first call. Arguments given on any later call
     * are ignored, because the first PhoenixAPI and context stay bound to the stored instance.
     */
    public static MsActionHandler getInstance(PhoenixAPI phoenixApi, Context context) {
        if (instance ==  null){
            instance = new MsActionHandler(phoenixApi, context);
        }
        return instance;
    }

    public MsActionHandler(PhoenixAPI phoenixApi, Context context) {
        // The cast requires the application object to be a DatingApplicationMS; any other
        // application class makes this throw ClassCastException.
        app = (DatingApplicationMS)context.getApplicationContext();
         this.phoenixApi = phoenixApi;
    }

    /**
     * Reports a multisite registration as a Phoenix RegistrationAction, which is always posted. On
     * success it carries AuthData with the funnel marked completed. On failure it carries field
     * errors in the Meta, or no status at all when the multisite response holds no error object.
     */
    public void handleRegistration(RegistrationMsAction msAction) {
        RegistrationDataMs registrationData = msAction.getRegistrationData();
        // The multisite birthday is a millisecond timestamp, while RegistrationAction takes a
        // Date, so it goes through a Calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(registrationData.getBirthdayTime());
        RegistrationAction action = new RegistrationAction(
                registrationData.getEmailOrPhone(),
                registrationData.getPassword(),
                "",
                calendar.getTime(),
                registrationData.getGender(),
                registrationData.getLocation(),
                registrationData.getEmailOrPhone(),
                ""
        );
        // The response is attached before it is filled. Later setData, setStatus and setMeta calls
        // act on the same object, so listeners still see the final state.
        ServerResponse<AuthData> response = new ServerResponse<>();
        action.setResponse(response);
        if (msAction.isSuccess()) {
            AuthData authData = new AuthData();
            authData.setFunnelCompleted(true);

            response.setData(authData);
            response.setStatus(ServerResponse.Status.SUCCESS);
        } else {
            if (msAction.getResponse().getError() != null) {
                // Error map keyed by form field with message arrays, which is the shape
                // ServerResponse.Meta expects.
                Map<String, String[]> errorsMap = new HashMap<>();
                if (msAction.getResponse().getError().getErrors() != null){
                    Map<String, String> replyErrors = msAction.getResponse().getError().getErrors().getErrorsMap();

                    // Only the reply value "email_exists" is translated and kept under the
                    // server's own field key. For example, {"email": "email_exists"} becomes
                    // {"email": ["This email is already registered."]}. Every other value is
                    // dropped, which can leave the map empty.
                    for (String key: replyErrors.keySet()){
                        switch (replyErrors.get(key)){
                            case "email_exists":
                                errorsMap.put(key, new String[]{"This email is already registered."});
                                break;

                            default:
                                break;
                        }
                    }
                } else {
                    // With no per-field errors, the top-level code is used instead. Only
                    // "invalid_email_or_mobile" yields an entry, stored under the key
                    // "wrong_mail"; other codes leave the map empty.
                    switch (msAction.getResponse().getError().getCode()){
                        case "invalid_email_or_mobile":
                            errorsMap.put("wrong_mail", new String []{"Please enter a valid email address"});
                            break;
                    }
                }
                // The Meta is built with code 302, the given error map and a null second argument,
                // and the status becomes ERROR only when an error object exists.
                response.setMeta(new ServerResponse.Meta(302, null, errorsMap));
                response.setStatus(ServerResponse.Status.ERROR);
            }
        }
        phoenixApi.getServerActionsBus().post(action);
    }

    /**
     * Reports a password restore as a PasswordReminderAction, which is always posted. Success
     * carries a message; failure carries an exception that holds the message; a failure with no
     * error object leaves the response without a status.
     */
    public void handleRestorePassword(RestorePasswordMsAction msAction) {
        PasswordReminderAction action = new PasswordReminderAction(msAction.getMobileOrEmail());
        ServerResponse<PasswordReminder> response = new ServerResponse<>();
        action.setResponse(response);
        if (msAction.isSuccess()){
            PasswordReminder passwordReminder = new PasswordReminder();

            String result = msAction.getResponse().getData();

            // The server names the channel it used: "mobile" and "email" are replaced with
            // localized confirmation texts, and any other value is passed through as the message
            // unchanged.
            switch (result){
                case "mobile":
                    result = app.getString(StringResourceIds.notification_restore_password_sms_sent);
                    break;

                case "email":
                    result = app.getString(StringResourceIds.notification_restore_password_email_sent);
                    break;
            }
            passwordReminder.setMessage(result);

            response.setData(passwordReminder);
            response.setStatus(ServerResponse.Status.SUCCESS);
        } else {
            if (msAction.getResponse().getError() != null){
                Exception e;
                String errorString = msAction.getResponse().getError().getCode();
                // Known error codes get localized messages; any other code becomes the exception
                // message verbatim. The exception goes on the action rather than in the response
                // data.
                switch (errorString) {
                    case "profile_not_found":
                        e = new IllegalArgumentException(app.getString(StringResourceIds.ms_error_profile_not_found));
                        break;

                    case "invalid_mobile_number_or_email":
                        e = new IllegalArgumentException(app.getString(StringResourceIds.notification_email_only));
                        break;

                    default:
                        e = new IllegalArgumentException(errorString);
                }
                response.setStatus(ServerResponse.Status.ERROR);
                action.setException(e);
            }
        }
        phoenixApi.getServerActionsBus().post(action);
    }

    /**
     * Posts nothing when the search failed. A success is posted either as a regular SearchAction
     * or, for like/dislike searches, as a LikeOrNotGalleryAction, depending on the flag set on the
     * multisite action.
     */
    public void handleSearch(SearchMsAction msAction) {
        if (msAction.isSuccess()){
            if (!msAction.isLikeDislikeSearch()) {
                // The tag must be the SDK SearchData that started the request. The SearchAction is
                // rebuilt from it through the network manager's builder and tagged with it, so
                // listeners can match the result to the search they issued.
                SearchData searchData = (SearchData) msAction.getTag();
                SearchAction action = app.getNetworkManager().buildSearchAction(searchData).create();
                action.setTag(searchData);
                ServerResponse<tn.network.core.models.data.SearchData> response = new ServerResponse<>();
                tn.network.core.models.data.SearchData sdkSearchData = new tn.network.core.models.data.SearchData();
                // Converts the multisite users to SDK profiles with the application context; the
                // raw List comes from ProfileConverter and is stored without element type checks.
                List users = ProfileConverter.toProfiles(msAction.getResponse().getData(), app);
                sdkSearchData.setUsers(users);
                response.setData(sdkSearchData);
                response.setStatus(ServerResponse.Status.SUCCESS);
                action.setResponse(response);
                phoenixApi.getServerActionsBus().post(action);
            } else {
                // The gallery action is keyed by the photo size the emoji image loader currently
                // uses, and its users come from a different converter than the regular search.
                PhotoSize pictureSize = app.getEmojiImageLoader().getPhotoSize();

                LikeOrNotGalleryAction action = new LikeOrNotGalleryAction(pictureSize);
                ServerResponse<LikeOrNotGalleryData> response = new ServerResponse<>();
                LikeOrNotGalleryData likeOrNotGalleryData = new LikeOrNotGalleryData();

                List users = ProfileConverter.toLikeOrNotUsers(msAction.getResponse().getData());
                likeOrNotGalleryData.setUserGallery(users);
                response.setData(likeOrNotGalleryData);
                response.setStatus(ServerResponse.Status.SUCCESS);
                action.setResponse(response);
                phoenixApi.getServerActionsBus().post(action);
            }
        }
    }

    /**
     * Shared by the friends and block-list handlers: wraps the converted profiles in
     * UserActivitiesData and marks the response SUCCESS.
     */
    protected ServerResponse<UserActivitiesData> buildUserActivitiesResponse(List<UserMs> favourites){
        ServerResponse<UserActivitiesData> response = new ServerResponse<>();
        UserActivitiesData userActivitiesData = new UserActivitiesData();
        List users = ProfileConverter.toProfiles(favourites, app);
        userActivitiesData.setUsers(users);

        response.setData(userActivitiesData);
        response.setStatus(ServerResponse.Status.SUCCESS);
        return response;
    }

    /**
     * On success, posts the friends list as a FavoritesActivityAction; failure posts nothing.
     */
    public void handleShowFriends(ShowFriendsMsAction msAction) {
        if (msAction.isSuccess()){
            FavoritesActivityAction action = new FavoritesActivityAction();
            action.setResponse(buildUserActivitiesResponse(msAction.getResponse().getData()));
            phoenixApi.getServerActionsBus().post(action);
        }
    }

    /**
     * Same flow as handleShowFriends, but the users arrive as a BlockedListAction.
     */
    public void handleShowBlockList(ShowBlockListMsAction msAction) {
        if (msAction.isSuccess()){
            BlockedListAction action = new BlockedListAction();
            action.setResponse(buildUserActivitiesResponse(msAction.getResponse().getData()));
            phoenixApi.getServerActionsBus().post(action);
        }
    }

    /**
     * The add-friend, remove-friend, block, unblock, wink and set-primary-photo handlers all
     * follow one pattern. Only on success, they post the Phoenix action for the same user or photo
     * id with an empty SUCCESS response; failures post nothing.
     */
    public void handleAddFriend(AddFriendMsAction msAction) {
        if (msAction.isSuccess()){
            AddFavouriteAction action = new AddFavouriteAction(msAction.getUserId());
            ServerResponse response = new ServerResponse<>();
            response.setStatus(ServerResponse.Status.SUCCESS);
            action.setResponse(response);
            phoenixApi.getServerActionsBus().post(action);
        }
    }

    public void handleRemoveFriend(RemoveFriendMsAction msAction) {
        if (msAction.isSuccess()){
            RemoveFavouriteAction action = new RemoveFavouriteAction(msAction.getUserId());
            ServerResponse response = new ServerResponse<>();
            response.setStatus(ServerResponse.Status.SUCCESS);
            action.setResponse(response);
            phoenixApi.getServerActionsBus().post(action);
        }
    }

    public void handleBlockUser(BlockUserMsAction msAction) {
        if (msAction.isSuccess()){
            BlockUserAction action = new BlockUserAction(msAction.getUserId());
            ServerResponse response = new ServerResponse<>();
            response.setStatus(ServerResponse.Status.SUCCESS);
            action.setResponse(response);
            phoenixApi.getServerActionsBus().post(action);
        }
    }

    public void handleUnblockUser(UnblockUserMsAction msAction) {
        if (msAction.isSuccess()){
            UnblockUserAction action = new UnblockUserAction(msAction.getUserId());
            ServerResponse response = new ServerResponse<>();
            response.setStatus(ServerResponse.Status.SUCCESS);
            action.setResponse(response);
            phoenixApi.getServerActionsBus().post(action);
        }
    }

    public void handleGetUserWinks(GetUserWinksMsAction msAction) {
        if (msAction.isSuccess()){
            WinksActivityAction action = new WinksActivityAction();
            List winkProfiles = new ArrayList<>();
            // A null payload leaves an empty list, so listeners receive an empty users list rather
            // than null.
            if (msAction.getResponse().getData() != null)
                winkProfiles = ProfileConverter.toWinkProfiles(msAction.getResponse().getData());
            ServerResponse<UserActivitiesData> response = new ServerResponse<>();
            UserActivitiesData userActivitiesData = new UserActivitiesData();
            userActivitiesData.setUsers(winkProfiles);
            response.setData(userActivitiesData);
            response.setStatus(ServerResponse.Status.SUCCESS);
            action.setResponse(response);
            phoenixApi.getServerActionsBus().post(action);
        }
    }

    public void handleGetUserAdmirers(GetUserAdmirersMsAction msAction) {
        if (msAction.isSuccess()){
            ViewsActivityAction action = new ViewsActivityAction();
            List profileViewers = new ArrayList<>();
            // Both the payload and its visitors list are checked; either one being null gives an
            // empty viewers list.
            if (msAction.getResponse().getData() != null && msAction.getResponse().getData().getVisitors() != null)
                profileViewers = ProfileConverter.toAdmirerProfiles(msAction.getResponse().getData().getVisitors());
            ServerResponse<UserActivitiesData> response = new ServerResponse<>();
            UserActivitiesData userActivitiesData = new UserActivitiesData();
            userActivitiesData.setUsers(profileViewers);
            response.setData(userActivitiesData);
            response.setStatus(ServerResponse.Status.SUCCESS);
            action.setResponse(response);
            phoenixApi.getServerActionsBus().post(action);
        }
    }

    public void handleSendWink(SendWinkMsAction msAction) {
        if (msAction.isSuccess()){
            SendWinkAction action = new SendWinkAction(msAction.getUserId());
            ServerResponse response = new ServerResponse<>();
            response.setStatus(ServerResponse.Status.SUCCESS);
            action.setResponse(response);
            phoenixApi.getServerActionsBus().post(action);
        }
    }

    /**
     * A Facebook login is reported as a RegistrationAction, so listeners of registration results
     * handle it the same way. The birthday is null, the location is empty, and the screenname
     * fills the slot that handleRegistration fills with the email or phone.
     */
    public void handleFbLogin(FbLoginMsAction msAction) {
        if (msAction.isSuccess()){
            LoginDataMs loginDataMs = msAction.getResponse().getData();
            RegistrationAction action = new RegistrationAction(
                    loginDataMs.getEmail(),
                    loginDataMs.getPassword(),
                    "",
                    null,
                    loginDataMs.getGender(),
                    "",
                    loginDataMs.getScreenname(),
                    ""
            );
            ServerResponse<AuthData> response = new ServerResponse<>();
            AuthData authData = new AuthData();
            authData.setFunnelCompleted(true);
            response.setData(authData);
            response.setStatus(ServerResponse.Status.SUCCESS);
            action.setResponse(response);
            phoenixApi.getServerActionsBus().post(action);
        }
    }

    public void handleUploadPhoto(UploadPhotoMsAction msAction) {
        // The UploadPhotoAction is built with nulls only to carry the result, and it is posted on
        // success and failure alike. A failure without an error object leaves the response with no
        // status.
        UploadPhotoAction action = new UploadPhotoAction(null, null, null);
        ServerResponse<Photo> response = new ServerResponse<>();
        if (msAction.isSuccess()){
            response.setStatus(ServerResponse.Status.SUCCESS);
        } else if (msAction.getResponse()!= null && msAction.getResponse().getError() != null){
            response.setStatus(ServerResponse.Status.ERROR);

            // Detailed reasons are read only for the "upload_error" code, from the "code" entry of
            // the reply's error map.
            if (msAction.getResponse().getError().getCode().equals("upload_error")){
                Map<String, String> replyErrorsMap = msAction.getResponse().getError().getErrors().getErrorsMap();

                if (replyErrorsMap != null && replyErrorsMap.containsKey("code")){
                    String errorString;
                    String errorCode = replyErrorsMap.get("code");

                    // Known reasons map to localized texts, and any other reason gives an empty
                    // string. The entry is stored under the top-level code, so listeners find it
                    // under "upload_error". For example, reason "size" yields {"upload_error":
                    // [small-size message]} with Meta code 0.
                    switch (errorCode){
                        case "duplicate":
                            errorString = app.getString(StringResourceIds.error_duplicate_photo);
                            break;

                        case "another_user_duplicate":
                            errorString = app.getString(StringResourceIds.error_duplicate_photo_in_another_user);
                            break;

                        case "size":
                            errorString = app.getString(StringResourceIds.error_small_size_photo);
                            break;

                        default:
                            errorString = "";
                    }

                    Map<String, String[]> errors = new HashMap<>();
                    errors.put(msAction.getResponse().getError().getCode(), new String []{errorString});
                    response.setMeta(new ServerResponse.Meta(0, "", errors));
                }
            }
        }
        action.setResponse(response);
        phoenixApi.getServerActionsBus().post(action);
    }

    public void handleSetPrimaryPhoto(SetPrimaryPhotoMsAction msAction) {
        if (msAction.isSuccess()){
            ChangePrimaryPhotoAction action = new ChangePrimaryPhotoAction(msAction.getPhotoId());
            ServerResponse response = new ServerResponse<>();
            response.setStatus(ServerResponse.Status.SUCCESS);
            action.setResponse(response);
            phoenixApi.getServerActionsBus().post(action);
        }
    }

    /**
     * Only on success: the numeric photo id is converted to a String for RemovePhotoAction, and
     * the request tag is copied so listeners can tell which removal finished.
     */
    public void handleRemovePhoto(RemovePhotoMsAction msAction) {
        if (msAction.isSuccess()){
            RemovePhotoAction action = new RemovePhotoAction(String.valueOf(msAction.getPhotoId()));
            action.setTag(msAction.getTag());
            ServerResponse response = new ServerResponse<>();
            response.setStatus(ServerResponse.Status.SUCCESS);
            action.setResponse(response);
            phoenixApi.getServerActionsBus().post(action);
        }
    }

    /**
     * The tag must be the MailMessage being sent. It receives the server's message id and the
     * DEFAULT type before it is reported through sendMailMessage.
     */
    public void handleSendInternalMail(SendInternalMailMsAction msAction) {
        if (msAction.isSuccess()){
            MailMessage mailMessage = (MailMessage)msAction.getTag();
            mailMessage.setId(msAction.getResponse().getData().getMessageId());
            mailMessage.setType(MailType.DEFAULT);
            sendMailMessage(mailMessage);
        }
    }

    /**
     * Posts a SendMailAction with a SUCCESS RPC result on the socket manager's RPC bus, not on the
     * server actions bus. A null message id is sent as an empty string. This method can also be
     * called directly with any MailMessage.
     */
    public void sendMailMessage(MailMessage mailMessage) {
        SendMailAction action = new SendMailAction(mailMessage.getRecipientId(), mailMessage.getBody());
        action.setTag(mailMessage);

        RPCResponse<SendPrivateMessageResult> response = new RPCResponse<>();
        RPCResult<SendPrivateMessageResult> result = new RPCResult<>();
        result.setStatus(RPCResult.Status.SUCCESS);
        result.setData(new SendPrivateMessageResult(mailMessage.getId() == null? "" : mailMessage.getId()));
        response.setResult(result);

        action.setResponse(response);

        phoenixApi.getSocketManager().getRpcBus().post(action);
    }

    /**
     * Makes no network call: it builds the report-reason list locally and posts it at once as a
     * successful GetReportUserReasonsAction for the given user id.
     */
    public void requestReportReasons(String networkUid) {
        GetReportUserReasonsAction action = new GetReportUserReasonsAction(networkUid);
        ServerResponse<ReportUserReasonsData> response = new ServerResponse<>();

        ReportUserReasonsData reportUserReasonsData = new ReportUserReasonsData();

        ProfilePropertyDictionaries.PropertyArray reportReasons = new ProfilePropertyDictionaries.PropertyArray();

        // Reason ids are the strings "1" to "8" in this order, each paired with a localized label;
        // listeners receive them exactly as listed.
        reportReasons.add(new Property("1", app.getString(StringResourceIds.report_offensive)));
        reportReasons.add(new Property("2", app.getString(StringResourceIds.report_wrong_gender)));
        reportReasons.add(new Property("3", app.getString(StringResourceIds.report_underage)));
        reportReasons.add(new Property("4", app.getString(StringResourceIds.report_advertising)));
        reportReasons.add(new Property("5", app.getString(StringResourceIds.report_scammer)));
        reportReasons.add(new Property("6", app.getString(StringResourceIds.report_contact_details)));
        reportReasons.add(new Property("7", app.getString(StringResourceIds.report_other)));
        reportReasons.add(new Property("8", app.getString(StringResourceIds.report_nude_photo)));

        reportUserReasonsData.setReportReasons(reportReasons);
        response.setData(reportUserReasonsData);
        response.setStatus(ServerResponse.Status.SUCCESS);
        action.setResponse(response);
        phoenixApi.getServerActionsBus().post(action);
    }

    /**
     * On success, fills the PropertyHelper dictionaries from the multisite about-properties map,
     * which is keyed by each multisite property key and maps value ids to labels. Nothing is
     * posted, and failure leaves the dictionaries untouched.
     */
    public void handleGetUserInfoTexts(GetUserInfoTextsMsAction msAction) {
        if (msAction.isSuccess()){
            Map<String, Map<String, String>> aboutProperties = msAction.getResponse().getData().getAboutProperties();

            // Every PropertyType is visited. Types missing from propertyTypeMap or from the
            // response are skipped, and a dictionary is filled only when at least one entry was
            // found, so an empty reply never overwrites an existing dictionary.
            for (PropertyType propertyType: PropertyType.values()){
                List<Property> propertiesList = new ArrayList<>();
                PropertyTypeMS propertyTypeMs = propertyTypeMap.get(propertyType);
                if (propertyTypeMs != null) {
                    Map<String, String> propertyValuesMap = aboutProperties.get(propertyTypeMs.getKey());
                    if (propertyValuesMap != null) {
                        // Each entry becomes a Property of id and label, in the iteration order of
                        // the response map.
                        for (Map.Entry<String, String> entry : propertyValuesMap.entrySet()) {
                            propertiesList.add(new Property(entry.getKey(), entry.getValue()));
                        }
                        if (!propertiesList.isEmpty()) {
                            PropertyHelper.fillProperty(propertyType, propertiesList);
                        }
                    }
                }
            }
            // The target-gender dictionary has no multisite source, so on every success it is
            // filled with two fixed entries: "1" for male and "2" for female.
            List<Property> propertiesList = new ArrayList<>();
            propertiesList.add(new Property("1", app.getString(StringResourceIds.male)));
            propertiesList.add(new Property("2", app.getString(StringResourceIds.female)));
            PropertyHelper.fillProperty(PropertyType.ABOUT_TARGET_GENDER, propertiesList);
        }
    }

    /**
     * Always posts a ChangeSafeModeAction whose status follows the multisite result. After that it
     * posts a SafeModeChangedEvent with the requested mode on the application event bus, even when
     * the update failed.
     */
    public void handleUpdateSafeMode(UpdateSafeModeMsAction msAction) {
        ChangeSafeModeAction action = new ChangeSafeModeAction(msAction.getMode());
        ServerResponse response = new ServerResponse<>();
        action.setResponse(response);
        if (msAction.isSuccess()){
            response.setStatus(ServerResponse.Status.SUCCESS);
        } else {
            response.setStatus(ServerResponse.Status.ERROR);
        }
        phoenixApi.getServerActionsBus().post(action);
        app.getEventBus().post(new SafeModeChangedEvent(msAction.getMode()));
    }

    public void handleFbUploadPhotos(FbUploadPhotosMsAction msAction) {
        // The action's constructor arguments are placeholders (null, empty string, 0). Only the
        // response status, SUCCESS or ERROR, carries the result.
        FacebookPhotoUploadAction action = new FacebookPhotoUploadAction(null, "", 0L);
        ServerResponse response = new ServerResponse<>();
        action.setResponse(response);
        if (msAction.isSuccess()){
            response.setStatus(ServerResponse.Status.SUCCESS);
        } else {
            response.setStatus(ServerResponse.Status.ERROR);
        }
        phoenixApi.getServerActionsBus().post(action);
    }

    /**
     * A like is reported as a favourite, and as a like as well when it came from the likebook. The
     * error code "already_like" is treated as success, so both posts still happen. Any other
     * failure posts nothing.
     */
    public void handleLikeProfile(LikeProfileMsAction msAction) {
        if (msAction.isSuccess()){
            if (msAction.isFromLikebook())
                addUserLike(msAction);
            addFavourite(msAction.getUserId());
        } else {
            if ("already_like".equals(msAction.getResponse().getError().getCode())){
                if (msAction.isFromLikebook()) {
                    // In the "already_like" branch, isSuccess is false, so addUserLike posts
                    // SUCCESS without any UserLikedData.
                    addUserLike(msAction);
                }
                addFavourite(msAction.getUserId());
            }
        }
    }

    private void addFavourite(String userId) {
        AddFavouriteAction action = new AddFavouriteAction(userId);
        ServerResponse response = new ServerResponse<>();
        response.setStatus(ServerResponse.Status.SUCCESS);
        action.setResponse(response);
        phoenixApi.getServerActionsBus().post(action);
    }

    /**
     * Always posts SUCCESS. Data is attached only for a successful action; a missing payload is
     * replaced by a UserLikedData marked as not matched, so listeners never read a null match flag
     * after a success.
     */
    private void addUserLike(LikeProfileMsAction msAction) {
        AddUserLikeAction action = new AddUserLikeAction(msAction.getUserId());
        ServerResponse<UserLikedData> response = new ServerResponse<>();
        if (msAction.isSuccess() && msAction.getResponse() != null) {
            UserLikedData userLikedData = msAction.getResponse().getData();
            if (userLikedData == null){
                userLikedData = new UserLikedData();
                userLikedData.setIsLikeMatched(false);
            }
            response.setData(userLikedData);
        }
        response.setStatus(ServerResponse.Status.SUCCESS);
        action.setResponse(response);
        phoenixApi.getServerActionsBus().post(action);
    }

    /**
     * The favourite is removed on every call, success or not. The likebook skip is posted only
     * when the dislike succeeded and came from the likebook.
     */
    public void handleDislikeProfile(DislikeProfileMsAction msAction) {
        if (msAction.isFromLikebook() && msAction.isSuccess()) {
            skipUser(msAction);
        }
        removeFavourite(msAction.getUserId());
    }

    private void removeFavourite(String userId) {
        RemoveFavouriteAction action = new RemoveFavouriteAction(userId);
        ServerResponse response = new ServerResponse<>();
        response.setStatus(ServerResponse.Status.SUCCESS);
        action.setResponse(response);
        phoenixApi.getServerActionsBus().post(action);
    }

    /**
     * The status mirrors the multisite result. The response carries no gallery data, only the user
     * id on the action.
     */
    private void skipUser(DislikeProfileMsAction msAction) {
        SkipUserAction action = new SkipUserAction(msAction.getUserId());
        ServerResponse<LikeOrNotGalleryData> response = new ServerResponse<>();
        response.setStatus(msAction.isSuccess()? ServerResponse.Status.SUCCESS : ServerResponse.Status.ERROR);
        action.setResponse(response);
        phoenixApi.getServerActionsBus().post(action);
    }

    /**
     * On success, posts a GeoSuggestAction for the same address and country code, with the
     * multisite location list placed unchanged into LocationsData; failure posts nothing.
     */
    public void handleLookupAddress(LookupAddressMsAction msAction) {
        if (msAction.isSuccess()){
            GeoSuggestAction action = new GeoSuggestAction(msAction.getAddress(), msAction.getCountryCode());
            ServerResponse<LocationsData> response = new ServerResponse<>();
            LocationsData data = new LocationsData();
            response.setData(data);
            data.setLocations(msAction.getResponse().getData());
            response.setStatus(ServerResponse.Status.SUCCESS);
            action.setResponse(response);
            phoenixApi.getServerActionsBus().post(action);
        }
    }

}
