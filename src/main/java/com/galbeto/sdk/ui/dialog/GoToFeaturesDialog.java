/*
 * A title-less dialog fragment that shows the current user's photo, a close button and a button
 * leading to payment for features. onCreate sets the style and caches the application,
 * onCreateView inflates the layout, and onViewCreated wires the views. Because of that order, the
 * application field is set before any click listener can use it. A tap on the features button goes
 * to FeaturesClickListener, which calls back into dismissIfShowing.
 */
package com.galbeto.sdk.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.LayoutIds;
import com.galbeto.sdk.StyleIds;
import com.galbeto.sdk.ViewIds;
import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

import tn.network.core.models.data.profile.Profile;

public class GoToFeaturesDialog extends DialogFragment {

    private final int photoCount = 3;
    /**
     * Package-private so that FeaturesClickListener can reach the payment manager through it.
     */
    DatingApplication application = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleIds.DialogNoTitle);

        // Looked up only once per instance.
        if (application == null) {
            application = (DatingApplication) getContext().getApplicationContext();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A tap outside the dialog cancels it.
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(LayoutIds.dialog_go_to_features, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        View titleContainer = getView();
        UserBasePhotoLayout photo = (UserBasePhotoLayout) titleContainer.findViewById(ViewIds.banner_header_user_photo);
        photo.setCornerRadiusDp(3);
        photo.setCornerRadiusPx(-1);
        loadUserPhoto(photo);

        titleContainer.findViewById(ViewIds.close_button).setOnClickListener(new DialogCloseClickListener(this));

        titleContainer.findViewById(ViewIds.dialog_get_features_button).setOnClickListener(new FeaturesClickListener(this));
    }

    private void loadUserPhoto(UserBasePhotoLayout photoContainer) {
        Profile user = application.getUserManager().getCurrentProfile();
        // With no current profile, no photo load is started.
        if (user == null) return;
        // A profile without a primary photo passes a null URL along with its gender to the image
        // loader.
        String previewUrl = user.getPrimaryPhoto() == null ? null : user.getPrimaryPhoto().getPreviewUrl();
        application.getImageLoader().loadUserPhoto(photoContainer.getPhotoView(), previewUrl, user.getGender());
    }

    final void dismissIfShowing() {
        Dialog dialog = getDialog();
        // Dismisses only a dialog that exists and is showing, so a second tap after closing does
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dismiss();
        }
    }
}
