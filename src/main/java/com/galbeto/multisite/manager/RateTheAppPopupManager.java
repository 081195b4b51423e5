/*
 * Decides when to offer the rate-the-app dialog and shows it through the primary UI mediator. It
 * reads counters and flags from UserPreferences. A rating reset event marks rating accepted, which
 * stops both count checks. A rating done event sets a flag that isRatingDone reports until
 * showDialog clears it.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.os.Bundle;

import com.galbeto.multisite.ui.dialog.RateTheAppDialog;
import com.galbeto.multisite.ui.dialog.RatingTrigger;
import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.RatingResetEvent;
import com.galbeto.sdk.events.payment.RatingDoneEvent;
import com.galbeto.sdk.manager.UserPreferences;

import de.greenrobot.event.EventBus;

public class RateTheAppPopupManager {

    private DatingApplication app;

    private de.greenrobot.event.EventBus eventBus;

    private final String DIALOG_TAG = "ReviewDialog";

    private final int openCountStep = 4;

    private final int actionCountStep = 10;

    private UserPreferences ratingPrefs;

    public RateTheAppPopupManager(Context context) {
        app = (DatingApplication) context.getApplicationContext();
        eventBus = app.getEventBus();
        ratingPrefs = app.getVManager();
        eventBus.register(this);
    }

    public void onEvent(RatingResetEvent event) {
        ratingPrefs.setRateAppAccepted();
    }

    public void onEvent(RatingDoneEvent event) {
        ratingPrefs.setNeedRateAfterPayment(true);
    }

    public boolean shouldShowByOpens() {
        int opens = ratingPrefs.getLoginIndex();
        // True on every fourth login index, so 4 and 8 pass but 9 does not, and 0 passes too.
        return !ratingPrefs.isRateAppAccepted() && opens % openCountStep == 0;
    }

    public boolean shouldShowByActions() {
        int actions = ratingPrefs.getSentToNotHotMessagesCount();
        // Applies the same rule with a step of 10 over the sent message count, so 20 passes and 25
        // does not.
        return !ratingPrefs.isRateAppAccepted() && actions % actionCountStep == 0;
    }

    public boolean isRatingDone() {
        return ratingPrefs.isNeedRateAfterPayment();
    }

    public void showDialog(RatingTrigger fromType) {
        RateTheAppDialog dialog = new RateTheAppDialog();
        Bundle extras = new Bundle();
        // The trigger is passed as its enum ordinal, so the stored value depends on the
        // declaration order of RatingTrigger.
        extras.putInt("FROM_KEY", fromType.ordinal());
        dialog.setArguments(extras);
        ((DialogManager)app.getUiMediatorPrimary()).showDialogFragment(dialog, DIALOG_TAG);
        ratingPrefs.setNeedRateAfterPayment(false);
    }

    public boolean isDialogShown() {
        // Uses the same tag as showDialog to find the dialog.
        return ((DialogManager)app.getUiMediatorPrimary()).isDialogShowing(DIALOG_TAG);
    }
}
