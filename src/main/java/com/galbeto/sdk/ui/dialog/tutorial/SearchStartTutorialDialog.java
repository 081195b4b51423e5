package com.galbeto.sdk.ui.dialog.tutorial;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.galbeto.sdk.StringIds;

/**
 * First-search tutorial: tells the user how to start searching.
 */
public class SearchStartTutorialDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(StringIds.tutorial_search_start_title)
                .setMessage(StringIds.tutorial_search_start_subtitle)
                .setPositiveButton(StringIds.tutorial_search_start_button, null)
                .create();
    }
}
