/*
 * Dialog about a profile and a previously chosen report reason: it shows the photo, login and age,
 * city and country, and the reason's title, and its positive button reopens the report screen with
 * the same data. These values arrive only through the three-argument constructor; without a
 * profile the views stay empty and the dialog dismisses itself. While resumed it is registered
 * with the network manager, and a report result closes it and then shows either a confirmation or
 * a server error.
 */
package com.galbeto.multisite.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StyleIds;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.ui.activity.BaseActivity;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

import java.util.ArrayList;

import tn.multisite.api.actions.ReportUserMsAction;
import tn.network.core.models.data.Property;
import tn.network.core.models.data.profile.Profile;

public class ReportedProfileDialog extends DialogFragment {

    DatingApplicationMS app;

    Profile profile;

    private BaseActivity activity;

    ArrayList<Property> reasons;

    String reasonId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (BaseActivity) getActivity();
        // A null profile means the fields were never filled, as after recreation through the
        // no-argument constructor, so the dialog closes.
        if (profile == null) {
            dismiss();
        }
    }

    /**
     * Leaves profile, reasons and reasonId null.
     */
    public ReportedProfileDialog() {
    }

    public ReportedProfileDialog(Profile profile, ArrayList<Property> properties, String reason) {
        this.profile = profile;
        reasonId = reason;
        reasons = properties;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleIds.DialogNoTitle);
        app = (DatingApplicationMS) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.dialog_reported_profile, container, false);
    }

    protected void populateViews() {
        UserBasePhotoLayout userPhoto = (UserBasePhotoLayout) getView().findViewById(ViewIds.user_avatar);
        TextView userScreenName = (TextView) getView().findViewById(ViewIds.user_screenname);
        TextView userLocation = (TextView) getView().findViewById(ViewIds.user_location);
        userPhoto.setProfile(profile);
        // Shown as "login, age", so login x aged 30 gives "x, 30"; the location follows the same
        // "city, country" pattern.
        userScreenName.setText(profile.getLogin() + ", " + profile.getAge());
        userLocation.setText(profile.getGeo().getCity() + ", " + profile.getGeo().getCountry());
        TextView reportedMessage = (TextView) getView().findViewById(ViewIds.dialog_message);
        // The message string takes the previous reason's title as its single format argument.
        reportedMessage.setText(String.format(getString(StringResourceIds.report_user_dialog_reported_previous_reason), getReasonTitle(reasonId)));

        getView().findViewById(ViewIds.dialog_positive_button).setOnClickListener(new ReportPositiveClickListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // populateViews dereferences profile, so it runs only when a profile was supplied.
        if (profile != null) {
            populateViews();
        }
    }

    public void onMsServerAction(ReportUserMsAction action) {
        // Any result, success or failure, posts an analytics event and dismisses before the
        // follow-up dialog or error is shown.
        app.getEventBus().post(AnalyticsEvents.obtain());
        dismiss();
        if (action.isSuccess()) {
            app.getUiMediatorPrimary().showDialog((String) null, (DialogCallback) null,
                    getResources().getString(StringResourceIds.report_user_dialog_cancelled_text));
        } else {
            app.getUiMediatorPrimary().showServerError();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with onPause, so it lasts only while the dialog is resumed.
        app.getNetworkManager().registerMsActions(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        app.getNetworkManager().unregisterMsActions(this);
    }

    public String getReasonTitle(String reasonId) {
        // Linear search by id that returns the first match's title with its HTML stripped by
        // Html.fromHtml, or null when no id matches; reasons must be non-null.
        for (int i = 0; i < reasons.size(); i++) {
            if (reasons.get(i).getId().equals(reasonId)) {
                return Html.fromHtml(reasons.get(i).getTitle()).toString();
            }
        }
        return null;
    }

}
