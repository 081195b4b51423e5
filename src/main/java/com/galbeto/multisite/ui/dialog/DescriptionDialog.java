package com.galbeto.multisite.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.sdk.events.DescriptionChangedEvent;

import tn.network.core.models.data.profile.Profile;

/**
 * Edits the own profile's description. Saving sends the profile to the server and posts a
 * DescriptionChangedEvent.
 */
public class DescriptionDialog extends DialogFragment {

    EditText descriptionInput;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        descriptionInput = new EditText(getActivity());
        descriptionInput.setHint(StringResourceIds.edit_description_hint);
        Profile own = ((DatingApplicationMS) getActivity().getApplication()).getUserManager().getOwnProfile();
        if (savedInstanceState == null && own != null) {
            descriptionInput.setText(own.getDescription());
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(StringResourceIds.dialog_edit_description_title)
                .setView(descriptionInput)
                .setPositiveButton(android.R.string.ok, new SaveListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    void save() {
        DatingApplicationMS app = (DatingApplicationMS) getActivity().getApplication();
        String description = descriptionInput.getText().toString().trim();
        Profile own = app.getUserManager().getOwnProfile();
        if (own != null) {
            own.setDescription(description);
            app.getNetworkManager().updateProfile(own);
        }
        app.getEventBus().post(new DescriptionChangedEvent(description));
    }

    static class SaveListener implements DialogInterface.OnClickListener {
        final DescriptionDialog dialog;

        SaveListener(DescriptionDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface d, int which) {
            dialog.save();
        }
    }
}
