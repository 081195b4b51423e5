package com.galbeto.sdk.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.galbeto.sdk.StringIds;

/**
 * Offers women a free month of membership for uploading a photo.
 */
public class WomensDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public interface Listener {
        void onUploadClick();

        void onSkipClick();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(StringIds.womens_month_free_membership_dialog_info)
                .setPositiveButton(StringIds.womens_month_free_membership_dialog_upload_btn, this)
                .setNegativeButton(StringIds.womens_month_free_membership_dialog_skip_btn, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onUploadClick();
            } else {
                listener.onSkipClick();
            }
        }
    }
}
