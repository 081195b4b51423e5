/*
 * Shows and hides the app's dialogs on the FragmentActivity last given to openActivity, from one
 * lazily created shared instance. Alert prompts pass through showCancelableDialog,
 * createConfirmDialog and showDialogFragment, which skips a tag the fragment manager already holds
 * and logs, rather than throws, an IllegalStateException from a late commit. Progress spinners
 * live in a tag-keyed map: obtainProgressDialog creates or reuses one, and openScreen dismisses
 * it. Timed prompts and the payment ping run through the app's DelayedTaskManager under fixed
 * tags. The popup ad is requested by showPaidPopupIfNeeded and shown when onEvent receives its
 * AdLoadedEvent from the event bus joined in the constructor.
 */
package com.galbeto.multisite.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.IntegerResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.StyleIds;
import com.galbeto.multisite.events.AdLoadedEvent;
import com.galbeto.multisite.task.DelayedTask;
import com.galbeto.multisite.task.DelayedTaskManager;
import com.galbeto.multisite.manager.AdPlacement;
import com.galbeto.multisite.manager.FbAudienceNetworkManager;
import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.galbeto.multisite.ui.dialog.AgePickerDialog;
import com.galbeto.multisite.ui.dialog.AlertDialogFragment;
import com.galbeto.multisite.ui.dialog.AntiScamWarningDialog;
import com.galbeto.multisite.ui.dialog.BirthdayPickerCallback;
import com.galbeto.multisite.ui.dialog.DatePickerDialog;
import com.galbeto.multisite.ui.dialog.DialogButton;
import com.galbeto.multisite.ui.dialog.DescriptionDialog;
import com.galbeto.multisite.ui.dialog.DialogCallback;
import com.galbeto.multisite.ui.dialog.DialogWidget;
import com.galbeto.multisite.ui.dialog.EmailDialog;
import com.galbeto.multisite.ui.dialog.FbAdDialog;
import com.galbeto.multisite.ui.dialog.GroupChatBannerDialog;
import com.galbeto.multisite.ui.dialog.NoticeDialog;
import com.galbeto.multisite.ui.dialog.NotificationDialog;
import com.galbeto.multisite.ui.dialog.NumberPickerDialog;
import com.galbeto.multisite.ui.dialog.NumberPickerListener;
import com.galbeto.multisite.ui.dialog.MutualLikeDialog;
import com.galbeto.multisite.ui.dialog.OptionDialog;
import com.galbeto.multisite.ui.dialog.PaymentExitListener;
import com.galbeto.multisite.ui.dialog.PromoCodeDialog;
import com.galbeto.multisite.ui.dialog.PromoCodeListener;
import com.galbeto.multisite.ui.dialog.ReportDialog;
import com.galbeto.multisite.ui.dialog.ReportListener;
import com.galbeto.multisite.ui.dialog.ReportedProfileDialog;
import com.galbeto.multisite.ui.dialog.RestorePasswordDialog;
import com.galbeto.multisite.ui.dialog.ScreenNameDialog;
import com.galbeto.multisite.ui.dialog.WidgetDialog;
import com.galbeto.sdk.manager.AppCallbacks;
import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.ui.ScreenNavigator;
import com.galbeto.sdk.ui.dialog.GoToFeaturesDialog;
import com.galbeto.sdk.ui.dialog.WomensDialog;
import com.galbeto.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import tn.network.core.models.data.Property;
import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

public class DialogManager extends ScreenNavigator {

    /**
     * Host of every dialog; null until openActivity is first called. showNoNetworkDialog,
     * showNoPhotosDialog, finishNavigation, showBlockedPermissionsDialog, isDialogShowing and
     * createProgressDialog use it without a null check, so it must be set before any of them runs.
     */
    protected FragmentActivity activity;
    /**
     * Progress dialogs keyed by caller tag. obtainProgressDialog puts one here only after showing
     * it, so every entry was shown once, though it may have been closed since.
     */
    private Map<String, ProgressDialog> progressDialogs = new HashMap<String, ProgressDialog>();
    protected DatingApplicationMS app;
    /**
     * Created on the first getInstance call; the context given to later calls is ignored.
     */
    private static DialogManager instance;
    protected AppCallbacks networkManager;

    /**
     * The placement requested by showPaidPopupIfNeeded; onEvent reacts only to POPUP, so the two
     * match.
     */
    private final AdPlacement dialogType = AdPlacement.POPUP;
    /**
     * Read once in the constructor; it gates both the ad request in shouldShowPopup and the
     * display in onEvent.
     */
    private boolean facebookPopupEnabled;
    private FbAudienceNetworkManager audienceNetworkManager;
    /**
     * Taken from app.getNotificationTagManager(); holds the delayed features, womens dialog and
     * payment ping tasks under the tags below.
     */
    DelayedTaskManager delayedTaskManager;

    /**
     * Counts how many times scheduleWomensDialog scheduled a dialog during this instance's life;
     * isWomensDialogEligible refuses once the count reaches 2.
     */
    private int womensDialogCount = 0;

    /**
     * Keys for delayedTaskManager; each method uses the same tag string to schedule its task and
     * then to run it.
     */
    String turnOnNotificationTag = "turn_on_notification_tag";
    String showFeaturesDialogTag = "show_features_dialog_tag";
    /**
     * One runnable reused by every scheduleFeaturesDialog call.
     */
    private Runnable featuresRunnable = new FeaturesRunnable(this);
    String paymentPingTag = "payment_ping_tag";

    /**
     * The application context must be a DatingApplicationMS, or the cast throws
     * ClassCastException. The managers and the popup flag are captured once here.
     */
    protected DialogManager(Context context) {
        this.app = (DatingApplicationMS) context.getApplicationContext();
        this.networkManager = app.getNetworkManager();
        facebookPopupEnabled = context.getResources().getBoolean(BooleanResources.Facebook_Popup_Enabled);
        audienceNetworkManager = app.getFbAudienceNetworkManager();

        delayedTaskManager = app.getNotificationTagManager();

        // Registration lets the event bus deliver AdLoadedEvent to onEvent.
        app.getEventBus().register(this);
    }

    public static DialogManager getInstance(Context context) {
        if(instance == null) {
            instance = new DialogManager(context);
        }
        return instance;
    }

    /**
     * Replaces the host. Dialogs already shown on the previous activity stay with it, and stored
     * progress dialogs still belong to it.
     */
    @Override
    public void openActivity(FragmentActivity act) {
        this.activity = act;
    }

    public final void showDialogFragment (DialogFragment dialogFragment, String tag) {
        // Shows nothing without an activity or when a fragment already sits under the tag, so
        // repeated calls with one tag show a single dialog. A null tag is never matched by
        // findFragmentByTag, so untagged dialogs can stack.
        if (activity != null
                && activity.getSupportFragmentManager() != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag) == null) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            try {
                // show commits the transaction. After the activity has saved its state this throws
                // IllegalStateException, which is logged, and the dialog is dropped.
                dialogFragment.show(ft, tag);
            } catch (IllegalStateException e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    public final void openScreen(String message) {
        // Only a showing dialog is dismissed and forgotten. A stored entry that is no longer showing
        // stays until obtainProgressDialog replaces it.
        final ProgressDialog pd = progressDialogs.get(message);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            progressDialogs.remove(message);
        }
    }

    /**
     * Single positive button, no title, cancelable: each overload in this chain adds one default
     * before showCancelableDialog builds the dialog.
     */
    public final void showDialog(String tag, DialogCallback callback, String message) {
        showDialogWithButtons(tag, callback , null, message);
    }

    public final void showDialogWithButtons(String tag, DialogCallback callback, String title, String message) {
        showDialogWithButtonTypes(tag, callback, title, message, DialogButton.POSITIVE);
    }

    public void showDialogWithButtonTypes(String tag, DialogCallback callback, String title, String message, DialogButton... buttons) {
        showCancelableDialog(tag, callback, title, message, true, buttons);
    }

    /**
     * The callback and cancelable flag are set on the fragment before showDialogFragment. A null
     * callback, as goBack passes, is handed to the fragment unchanged.
     */
    public void showCancelableDialog(String tag, DialogCallback callback, String title, String message, boolean cancelable, DialogButton... buttons) {
        AlertDialogFragment fragment = createConfirmDialog(title, message, buttons);
        fragment.setCallback(callback);
        fragment.setCancelable(cancelable);

        showDialogFragment(fragment, tag);
    }

    /**
     * Uses message as the tag and text as the shown text, then makes the dialog non-cancelable.
     * This also applies when a showing dialog under that tag is reused, and that dialog keeps its
     * original text.
     */
    @Override
    public void openScreenWithArgs(String message, String text) {
        final ProgressDialog pd = obtainProgressDialog(message, text);
        pd.setCancelable(false);
    }

    /**
     * A showing dialog under the tag is returned unchanged, its message not updated; a stale entry
     * is removed and replaced. For example, obtainProgressDialog("load", "A") followed by ("load",
     * "B") while A shows returns A, still reading "A". Without an activity, or while it finishes,
     * the new dialog is returned unshown and unstored, so openScreen cannot dismiss it.
     */
    public ProgressDialog obtainProgressDialog(String tag, String message) {
        ProgressDialog pd;
        if (progressDialogs.containsKey(tag)) {
            pd = progressDialogs.get(tag);
            if (pd.isShowing()) {
                return pd;
            } else {
                progressDialogs.remove(tag);
            }
        }
        pd = createProgressDialog(message);
        if (activity != null && !activity.isFinishing()) {
            pd.show();
            progressDialogs.put(tag, pd);
        }
        return pd;
    }

    private ProgressDialog createProgressDialog(String message) {
        // Built on the current activity as its context, themed with StyleIds.Dialog_Progress, as
        // an indeterminate spinner with no title.
        ProgressDialog pd = new ProgressDialog(activity, StyleIds.Dialog_Progress);
        pd.setMessage(message);
        pd.setTitle(null);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        return pd;
    }

    /**
     * initialDate 0 means no date: the default then lies OFFSET years and one day before today.
     * With a user_limit_age of 18 in year Y, yearFrom is Y − 18 and the range is 70 − 18 + 1 = 53
     * years.
     */
    public void showAgePicker(long initialDate, BirthdayPickerCallback listener) {
        final Calendar calendar = Calendar.getInstance();

        final int OFFSET = app.getResources().getInteger(IntegerResources.user_limit_age);
        // Taken before calendar is moved, so the extra day subtracted below cannot push yearFrom
        // back a year when today is 1 January.
        final int yearFrom = calendar.get(Calendar.YEAR) - OFFSET;

        calendar.add(Calendar.YEAR, -OFFSET);
        // Stepping back one more day puts the default birthday just past the limit, so its age
        // already equals OFFSET.
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        if (initialDate == 0) {
            initialDate = calendar.getTimeInMillis();
        }

        AgePickerDialog df = createAgePicker(initialDate, yearFrom, 70 - OFFSET + 1);
        df.setCallback(listener);
        showDialogFragment(df, null);
    }

    /**
     * Overridable hook that only builds the picker; showAgePicker sets the callback and shows it.
     */
    protected AgePickerDialog createAgePicker(long initialDate, int yearFrom, int range) {
        return AgePickerDialog.newInstance(initialDate, yearFrom, range);
    }

    /**
     * Shows the generic try-again error with one OK button, no title, no tag and no callback.
     */
    @Override
    public void goBack() {
        showDialogWithButtons(null, null, null, app.getString(StringResourceIds.error_occurred_try_again));
    }

    public void showErrorDialog(String message) {
        showDialog((String) null, (DialogCallback) null, message);
    }

    /**
     * Built directly rather than through createConfirmDialog. It is not cancelable, so back and
     * outside touches do not close it, and it needs activity set for its message.
     */
    public void showNoNetworkDialog(DialogCallback callback) {
        AlertDialogFragment newFragment = new AlertDialogFragment();
        newFragment.setMessage(activity.getString(StringResourceIds.error_no_network));
        newFragment.setCallback(callback);
        newFragment.setCancelable(false);
        newFragment.setButtons(DialogButton.POSITIVE);
        this.showDialogFragment(newFragment, null);
    }

    /**
     * providerName travels under the "email" key. The class-name tag keeps a second EmailDialog
     * from opening while one is attached.
     */
    public void showEmailDialog(String providerName) {
        DialogFragment dialog = new EmailDialog();
        Bundle args = new Bundle();
        args.putString("email", providerName);
        dialog.setArguments(args);
        showDialogFragment(dialog, EmailDialog.class.getSimpleName());
    }

    /**
     * OK is answered by MaintenanceCallback, which marks this prompt as shown and opens photo
     * upload.
     */
    public void showNoPhotosDialog() {
        AlertDialogFragment dialog = createConfirmDialog(null, activity.getString(StringResourceIds.fb_no_photos), DialogButton.POSITIVE);
        dialog.setPositiveText(activity.getString(StringResourceIds.ok));
        dialog.setCallback(new MaintenanceCallback(this));
        showDialogFragment(dialog, null);
    }

    /**
     * Shows the maintenance message as a non-cancelable single-button dialog under the fixed tag
     * "LocationError", with a DrawerMenuManager built on this manager as its callback.
     */
    @Override
    public void finishNavigation() {
        AlertDialogFragment dialog = createConfirmDialog(null, activity.getString(StringResourceIds.dialog_maintenance),
                DialogButton.POSITIVE);
        dialog.setPositiveText(activity.getString(StringResourceIds.ok));
        dialog.setCallback(new DrawerMenuManager(this));
        dialog.setCancelable(false);
        showDialogFragment(dialog, "LocationError");
    }

    /**
     * Shows AntiScamWarningDialog untagged, so repeated calls can stack it.
     */
    public void showDefaultDialog() {
        AntiScamWarningDialog dialog = new AntiScamWarningDialog();
        showDialogFragment(dialog, null);
    }

    public void showNumberPicker(int initialNumber, int maxNumber, NumberPickerListener listener) {
        // The activity is handed to newInstance along with the numbers, so it must be set.
        NumberPickerDialog dialog = NumberPickerDialog.newInstance(activity, initialNumber, maxNumber);
        dialog.setListener(listener);
        showDialogFragment(dialog, null);
    }

    /**
     * Same default date as showAgePicker, but no year bounds are passed to the picker.
     */
    public void showDatePicker(long initialDate, BirthdayPickerCallback listener) {
        final Calendar calendar = Calendar.getInstance();

        final int OFFSET = app.getResources().getInteger(IntegerResources.user_limit_age);
        calendar.add(Calendar.YEAR, -OFFSET);
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        if (initialDate == 0) {
            initialDate = calendar.getTimeInMillis();
        }

        DatePickerDialog df = createDatePicker(initialDate);
        df.setCallback(listener);
        showDialogFragment(df, null);
    }

    protected DatePickerDialog createDatePicker(long initialDate) {
        return DatePickerDialog.newInstance(initialDate);
    }

    public void showWidgetDialog(DialogWidget widget) {
        WidgetDialog dialog = new WidgetDialog();
        dialog.setWidget(widget);
        showDialogFragment(dialog, null);
    }

    /**
     * The user id travels under the "user_id" key. The class-name tag allows one MutualLikeDialog
     * at a time.
     */
    public void showUserDialog(String userId) {
        DialogFragment fragment = new MutualLikeDialog();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        fragment.setArguments(args);
        showDialogFragment(fragment, MutualLikeDialog.class.getSimpleName());
    }

    public void showNotificationDialog(NotificationData notificationData) {
        NotificationDialog notificationDialog = new NotificationDialog();
        notificationDialog.setNotificationData(notificationData);
        showDialogFragment(notificationDialog, null);
    }

    /**
     * Only requests an ad load; the dialog itself appears in onEvent once the POPUP ad has loaded.
     */
    public void showPaidPopupIfNeeded() {
        if (shouldShowPopup()) {
            audienceNetworkManager.reloadAd(dialogType);
        }
    }

    /**
     * True only when the flag is on, isAudienceDialogExpired returns true, and the user is not
     * paid. A missing own profile counts as unpaid.
     */
    private boolean shouldShowPopup() {
        if (!facebookPopupEnabled) {
            return false;
        }
        PreferencesManagerMs preferencesManager = (PreferencesManagerMs) app.getVManager();
        Profile profile = app.getUserManager().getOwnProfile();
        boolean paid = profile == null ? false : profile.isPaid();
        if (preferencesManager.isAudienceDialogExpired() && !paid) {
            return true;
        }
        return false;
    }

    /**
     * Reacts only to POPUP ads while the flag is on. Whether the audience network is enabled is
     * checked here at delivery, not at request time.
     */
    public void onEvent(AdLoadedEvent event) {
        if (facebookPopupEnabled && event.getPlacement() == AdPlacement.POPUP) {
            FbAudienceNetworkManager network = app.getFbAudienceNetworkManager();
            if (!network.isEnabled()) {
                return;
            }

            PreferencesManagerMs preferencesManager = (PreferencesManagerMs) app.getVManager();
            // The expiration is recorded before showing, so it is set even if showDialogFragment
            // then drops the dialog.
            preferencesManager.setAudienceDialogExpiration();

            // The event's ad must be a Facebook Audience Network NativeAd for this cast to
            // succeed.
            showDialogFragment(new FbAdDialog(app, (com.facebook.ads.NativeAd) event.getAd()), null);
        }
    }

    /**
     * Each call stores featuresRunnable with the new delay under showFeaturesDialogTag and then
     * runs that tag.
     */
    public final void scheduleFeaturesDialog(final long delay) {
        delayedTaskManager.schedule(
                showFeaturesDialogTag,
                new DelayedTask(featuresRunnable, delay)
        );
        delayedTaskManager.run(showFeaturesDialogTag);
    }

    /**
     * Package-private. True only when the own profile exists, the resource flag is on, and the
     * user is paid but neither communicates for free nor is VIP. The null check comes first, so
     * the later calls never see a null profile.
     */
    final boolean isFeaturesDialogEligible() {
        Profile myProfile = app.getUserManager().getOwnProfile();
        return (myProfile != null) && app.getResources().getBoolean(BooleanResources.show_go_to_features_dialog_enabled) && myProfile.isPaid()
                && !myProfile.isCommunicateForFree() && !myProfile.isVip();
    }

    public final void scheduleWomensDialog(final long delay) {
        // Eligibility is judged when scheduling, not when the dialog later appears.
        if (isWomensDialogEligible()) {
            WomensDialog womensDialog = new WomensDialog();
            womensDialog.setListener(new WomensDialogListener(this));
            delayedTaskManager.schedule(
                    turnOnNotificationTag,
                    new DelayedTask(new WomensDialogRunnable(this, womensDialog), delay)
            );
            delayedTaskManager.run(turnOnNotificationTag);

            // Counted at scheduling, so two schedules use up the allowance even if neither dialog
            // is shown.
            womensDialogCount++;
        }
    }

    private boolean isWomensDialogEligible() {
        Profile myProfile = app.getUserManager().getOwnProfile();
        if (!app.getResources().getBoolean(BooleanResources.show_womens_dialog_enabled) || (myProfile == null)) {
            return false;
        }
        // getLastVisit is treated as seconds and scaled to milliseconds. The long literal keeps
        // the product from overflowing int.
        final long lastVisition = myProfile.getLastVisit() * 1000L;
        // True when the last visit lies more than four days back. A visit five days ago makes now
        // − 4 days > lastVisition true; a visit two days ago does not.
        final boolean visitedLongEnoughAgo = (System.currentTimeMillis() - 4 * DateUtils.DAY_IN_MILLIS) > lastVisition;
        // The user must also be unpaid, female by gender index, and below 2 schedules. They must
        // also not have accepted the women photo dialog and must have no photos.
        return !myProfile.isPaid() && (myProfile.getGender().getIndex() == Gender.FEMALE.getIndex())
                && visitedLongEnoughAgo && womensDialogCount < 2
                && !app.getVManager().isAcceptWomenPhotoDialog() &&
                !myProfile.hasPhotos();
    }

    public void showScreennameDialog() {
        ScreenNameDialog dialog = new ScreenNameDialog();
        showDialogFragment(dialog, "change_screenname");
    }

    /**
     * Returned so the caller can keep a handle on the dialog; it is untagged, so repeated calls do
     * not deduplicate.
     */
    public OptionDialog showOptionDialog(PaymentExitListener options) {
        OptionDialog dialog = new OptionDialog();
        dialog.setOptions(options);

        showDialogFragment(dialog, null);
        return dialog;
    }

    public void showGroupChatBanner() {
        showDialogFragment(new GroupChatBannerDialog(), "group_chat_banner");
    }

    /**
     * Shared builder for the alert dialogs in this class, apart from showNoNetworkDialog. It
     * passes the buttons to setButtons in the order given, and subclasses may override it.
     */
    protected AlertDialogFragment createConfirmDialog(String title, String message, DialogButton... buttons) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setButtons(buttons);
        fragment.setMessage(message);
        fragment.setTitle(title);
        return fragment;
    }

    public final void showProfileDialog(Profile profile, ArrayList<Property> properties, String source) {
        ReportedProfileDialog profileDialog = new ReportedProfileDialog(profile, properties, source);
        showDialogFragment(profileDialog, profileDialog.getClass().getSimpleName());
    }

    public void showNoticeDialog() {
        NoticeDialog noticeDialog = new NoticeDialog();
        showDialogFragment(noticeDialog, null);
    }

    /**
     * Looks only at the fragment manager, not at progressDialogs. It needs activity set, and a
     * null tag gives false.
     */
    public boolean isDialogShowing(String dialogToDismiss) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialogToDismiss) != null;
    }

    public void showTurnOnNotificationDialog() {
        // Not cancelable, so the user must press one of the two buttons.
        // TurnOnNotificationCallback receives the dialog itself as well as this manager.
        AlertDialogFragment dialog = createConfirmDialog(app.getString(StringResourceIds.dialog_turn_on_notification_title),
                app.getString(StringResourceIds.dialog_turn_on_notification_text), DialogButton.NEGATIVE, DialogButton.POSITIVE);
        dialog.setNegativeText(app.getString(StringResourceIds.dialog_turn_on_notification_negative_btn_text));
        dialog.setPositiveText(app.getString(StringResourceIds.dialog_turn_on_notification_positive_btn_text));
        dialog.setCallback(new TurnOnNotificationCallback(this, dialog));
        dialog.setCancelable(false);
        showDialogFragment(dialog, null);
    }

    public void showFacebookPermissionDialog(DialogCallback callback) {
        // The fixed tag lets repeated permission prompts show only one dialog.
        showDialogWithButtonTypes("facebook_permissions_request", callback, null,
                app.getString(StringResourceIds.facebook_auth_permission_declined),
                DialogButton.NEGATIVE, DialogButton.POSITIVE);
    }

    public void showFeatureDialog() {
        // Goes through app.getUiMediatorPrimary() instead of calling showDialogFragment directly,
        // so that mediator decides which activity hosts the dialog.
        app.getUiMediatorPrimary().showDialogFragment(new GoToFeaturesDialog(), GoToFeaturesDialog.class.getSimpleName());
    }

    public void showSafeModeDialog() {
        // SafeModeCallback opens safe-mode settings on the positive button and posts
        // PrivateChatClosedEvent on the negative one.
        String msg = app.getResources().getString(StringResourceIds.private_chat_turn_on_safe_mode);
        showDialogWithButtonTypes(null, new SafeModeCallback(this), null, msg,
                DialogButton.POSITIVE, DialogButton.NEGATIVE);
    }

    public void showAppDownloadingDialog() {
        // Must match the tag in dismissAppDownloadingDialog, which hides this spinner through
        // openScreen.
        String dialogTag = "app_is_downloading_from_server";
        obtainProgressDialog(dialogTag, app.getString(StringResourceIds.dialog_app_is_downloading));
    }

    public void dismissAppDownloadingDialog() {
        String dialogTag = "app_is_downloading_from_server";
        openScreen(dialogTag);
    }

    public void showBlockedPermissionsDialog(String blockedPermissions) {
        BlockedPermissionsCallback dialogCallback = new BlockedPermissionsCallback(this);
        // The permission list follows the base text on its own line.
        String message = app.getString(StringResourceIds.dialog_ask_user_blocked_permissions) + "\n" + blockedPermissions;
        AlertDialogFragment dialog = createConfirmDialog(app.getString(StringResourceIds.dialog_ask_user_blocked_permissions_title), message,
                DialogButton.POSITIVE, DialogButton.NEGATIVE);
        dialog.setPositiveText(activity.getString(StringResourceIds.ok));
        dialog.setCallback(dialogCallback);
        // The negative button carries the settings label; BlockedPermissionsCallback receives the
        // user's choice.
        dialog.setNegativeText(app.getString(StringResourceIds.side_navigation_settings));
        showDialogFragment(dialog, null);
    }

    public void showReportDialog(ReportListener listener) {
        ReportDialog reportDialog = new ReportDialog();
        reportDialog.setListener(listener);
        showDialogFragment(reportDialog, null);
    }

    /**
     * Same as obtainProgressDialog, but unlike openScreenWithArgs it leaves the dialog cancelable.
     */
    @Override
    public void showProgressDialog(String tag, String message) {
        obtainProgressDialog(tag, message);
    }

    /**
     * Hides the progress dialog shown under this tag while waiting for the connection.
     */
    @Override
    public void showConnectionStatus(String tag) {
        openScreen(tag);
    }

    @Override
    public void showServerError() {
        showErrorDialog(app.getString(StringResourceIds.error_occurred_try_again));
    }

    /**
     * Hides the progress dialog and dismisses the dialog fragment shown under this tag.
     */
    public void dismissDialog(String tag) {
        // The spinner is hidden even without an activity; only the fragment lookup needs one.
        openScreen(tag);
        if (activity != null) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // instanceof also skips a missing fragment. dismissAllowingStateLoss closes the dialog
            // even after the activity has saved its state.
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Runs the task on the UI thread of the current activity, or at once without one.
     */
    public void execute(Runnable task) {
        if (activity != null) {
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise.
            activity.runOnUiThread(task);
        } else {
            task.run();
        }
    }

    /**
     * Asks the server for the membership status once the delay has passed, so a payment finished
     * outside the app is picked up.
     */
    public void schedulePing(long delay) {
        delayedTaskManager.schedule(paymentPingTag, new DelayedTask(new PaymentPingRunnable(this), delay));
        delayedTaskManager.run(paymentPingTag);
    }

    /**
     * Offers login or a password reminder for an e-mail that is already registered.
     */
    public void showEmailExists(String email) {
        RestorePasswordDialog dialog = new RestorePasswordDialog();
        Bundle args = new Bundle();
        args.putString("email", email);
        dialog.setArguments(args);
        // The class-name tag keeps one restore dialog at a time.
        showDialogFragment(dialog, RestorePasswordDialog.class.getSimpleName());
    }

    public void showPhotoSendError() {
        showErrorDialog(app.getString(StringResourceIds.photo_upload_failed));
    }

    public void showDescriptionDialog() {
        showDialogFragment(new DescriptionDialog(), DescriptionDialog.class.getSimpleName());
    }

    public void showPromoCodeDialog(PromoCodeListener listener) {
        PromoCodeDialog dialog = new PromoCodeDialog();
        // The listener is set before showing, and the class-name tag allows one PromoCodeDialog at
        // a time.
        dialog.setPromoListener(listener);
        showDialogFragment(dialog, PromoCodeDialog.class.getSimpleName());
    }
}
