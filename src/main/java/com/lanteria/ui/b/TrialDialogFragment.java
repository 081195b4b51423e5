/*
 * Full-screen transparent dialog that inflates the trial layout and, once the view exists, gives
 * the close button a CloseClickListener so a tap dismisses the dialog.
 */
package com.lanteria.ui.b;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanteria.R;

public class TrialDialogFragment extends DialogFragment {

    private View closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle runs here, before the dialog itself is built, so the frameless transparent
        // style applies to it.
        setStyle(STYLE_NO_FRAME, R.style.DialogFullScreenTransparent);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_trial, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initCloseButton();
    }

    private void initCloseButton() {
        // Runs from onActivityCreated, after onCreateView, so getView() is non-null here; if the
        // layout lacks trial_btn_close, findViewById returns null and the next line throws
        // NullPointerException.
        closeButton = getView().findViewById(R.id.trial_btn_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }
}
