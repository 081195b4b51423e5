/*
 * Extends the shared main screen with this app's startup flow. When a logged-in user starts it
 * fresh, it runs one pass of pending prompts, and it queues two timed dialogs on every creation.
 * Lifecycle hooks resume and pause the photo manager around the foreground period, offer the
 * rating dialog, and forward permission and activity results. Event handlers react to Facebook
 * uploads, chat opening and tutorial checks through the application's rating, tutorial and dialog
 * managers, and each dialog call goes through the primary UI mediator cast to DialogManager.
 */
package com.galbeto.multisite.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.permissions.PermissionHelper;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.multisite.ui.dialog.DialogCallback;
import com.galbeto.multisite.ui.dialog.RatingTrigger;
import com.galbeto.sdk.R;
import com.galbeto.sdk.events.ChatOpenEvent;
import com.galbeto.sdk.events.FacebookPhotoUploadEvent;
import com.galbeto.sdk.events.FacebookUploadEvent;
import com.galbeto.sdk.events.TutorialCheckEvent;

/**
 * Adds startup dialogs and rating prompts to the shared main screen, and hands activity results
 * to the Facebook manager.
 */
public class MainActivity extends com.galbeto.sdk.ui.activity.MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null saved state means a fresh start, not a restore, so the pending prompts run once
        // per real launch and not again after rotation.
        if (savedInstanceState == null && app.getUserManager().isLoggedIn()) {
            processPendingAction();
        }

        ((DialogManager) app.getUiMediatorPrimary()).scheduleWomensDialog(0);
        ((DialogManager) app.getUiMediatorPrimary()).scheduleFeaturesDialog(60 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((DatingApplicationMS) getApplication()).getUiMediatorPrimary().showPaidPopupIfNeeded();
        // the photo upload requests are taken while the main screen is in front
        ((DatingApplicationMS) getApplication()).getPhotoManager().resume();
    }

    /**
     * The photo manager is paused before the superclass pause, the reverse of onResume, which
     * starts it after the superclass resume.
     */
    @Override
    protected void onPause() {
        ((DatingApplicationMS) getApplication()).getPhotoManager().pause();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This is the same rating check used when a chat opens, so the dialog can appear on every
        // start for as long as the condition holds.
        if (((DatingApplicationMS) app).getRateTheAppManager().isRatingDone()) {
            ((DatingApplicationMS) app).getRateTheAppManager().showDialog(RatingTrigger.AFTER_PAYMENT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The superclass handles the result first. The helper then acts on the same request code,
        // permissions and grant array.
        PermissionHelper.handlePermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is also passed to the Facebook manager after
        // the superclass has seen it.
        app.getFacebookManager().onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("unused")
    public void onEvent(FacebookUploadEvent event) {
        // Unlike the photo upload handler below, this one also clears the uploading flag before
        // showing the success message.
        app.getPhotoManager().setUploading(false);
        ((DialogManager) app.getUiMediatorPrimary()).showDialog((String) null, (DialogCallback) null, app.getString(R.string.facebook_upload_success));
    }

    @SuppressWarnings("unused")
    public void onEvent(FacebookPhotoUploadEvent event) {
        ((DialogManager) app.getUiMediatorPrimary()).showDialog((String) null, (DialogCallback) null, app.getString(R.string.facebook_upload_success));
    }

    @SuppressWarnings("unused")
    public void onEvent(ChatOpenEvent event) {
        // Closes the drawer when a chat opens, then applies the same rating check as onStart.
        drawerManager.close();
        if (((DatingApplicationMS) app).getRateTheAppManager().isRatingDone()) {
            ((DatingApplicationMS) app).getRateTheAppManager().showDialog(RatingTrigger.AFTER_PAYMENT);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(TutorialCheckEvent event) {
        // Pending tutorials are shown only when a search tutorial is waiting. Other pending
        // tutorials on their own do not trigger this.
        if(((DatingApplicationMS) app).getTutorialManager().hasPendingSearchTutorial()) {
            ((DatingApplicationMS) app).getTutorialManager().showPendingTutorials();
        }
    }

    /**
     * True while the rating dialog or the screen-name change dialog is up, so that no second
     * startup prompt is stacked on top of it.
     */
    private boolean shouldSkipDialogs() {
        return ((DatingApplicationMS) app).getRateTheAppManager().isDialogShown() ||
                ((DialogManager) app.getUiMediatorPrimary()).isDialogShowing("change_screenname");
    }

    protected void processPendingAction() {
        // The block runs only when the quiz feature is off or the quiz has already been shown.
        // Otherwise this launch does nothing here.
        if (!getResources().getBoolean(R.bool.show_quiz_enabled) || accountManager.isQuizShown()) {
            if (shouldSkipDialogs()) {
                return;
            }

            // The first pass turns a new registration into a completed one, so these two flags
            // change only once.
            if (accountManager.isNewRegistration()) {
                accountManager.setRegistrationCompleted(true);
                accountManager.setNewRegistration(false);
            }

            boolean userHasNoPhototsAlready = !app.getUserManager().getCurrentUser().hasPhotos();
            // Needs no photos, more than one login, and the hint neither shown nor disabled.
            boolean shouldShowUploadPhotoHint = userHasNoPhototsAlready
                    && accountManager.getLoginIndex() > 1
                    && !(accountManager.isFacebookNoPhotosDialogShown() || accountManager.isPhotoHintDisabled());

            // For example, a user without photos at login index 2, with neither flag set, gets the
            // hint. At index 1 the hint waits for a later login.
            if (shouldShowUploadPhotoHint) {
                ((DialogManager) app.getUiMediatorPrimary()).showNoPhotosDialog();
            }

            // The screen-name dialog takes priority over the rating prompt by open count. The
            // no-photos dialog above can still appear alongside either one.
            if (accountManager.isScreennameChangeRequired()) {
                ((DialogManager) app.getUiMediatorPrimary()).showScreennameDialog();
            } else if (((DatingApplicationMS) app).getRateTheAppManager().shouldShowByOpens()) {
                ((DatingApplicationMS) app).getRateTheAppManager().showDialog(RatingTrigger.LOGIN);
            }
        }
    }
}
