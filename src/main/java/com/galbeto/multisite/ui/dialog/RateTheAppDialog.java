/*
 * Two-button, non-cancelable dialog inviting the user to rate the app. Its trigger comes from the
 * arguments and selects the analytics labels its callback reports, and any dismissal posts a
 * closed event on the default greenrobot EventBus.
 */
package com.galbeto.multisite.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.events.RateAppDialogClosedEvent;

public class RateTheAppDialog extends TwoButtonDialog {

    RatingTrigger source;

    DatingApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FROM_KEY holds a RatingTrigger ordinal, so 1 selects AFTER_PAYMENT; an int outside 0 to
        // 2 throws ArrayIndexOutOfBoundsException.
        final int from = getArguments().getInt("FROM_KEY");
        source = RatingTrigger.values()[from];
        setTitleText(getString(StringIds.dialog_rate_app_title));
        setMessage((CharSequence) getString(StringIds.dialog_rate_app_invite));
        setPositiveButtonText(getString(StringIds.dialog_rate_app_button));
        setButtons(DialogButton.NEGATIVE, DialogButton.POSITIVE);
        setCancelable(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callback reads app, so it is bound only after app is set here.
        app = (DatingApplication) getActivity().getApplication();
        bindCallbacks();
    }

    private void bindCallbacks() {
        setActionListener(new RateAppCallback(this));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        RateAppDialogClosedEvent event = new RateAppDialogClosedEvent(true);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

}
