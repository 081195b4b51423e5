package com.galbeto.multisite.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.StyleIds;
import com.galbeto.multisite.ViewIds;

/**
 * Dialog with an optional title, a message and up to two buttons (layout dialog_default). A button
 * press dismisses the dialog and is passed to the callback.
 */
public class MessageDialog extends DialogFragment {

    private String titleText;
    private CharSequence message;
    private String positiveButtonText;
    private String negativeButtonText;
    private DialogButton[] buttons = {DialogButton.POSITIVE};
    private DialogCallback callback;

    public MessageDialog() {
        setStyle(STYLE_NO_TITLE, StyleIds.DialogNoTitle);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public void setButtons(DialogButton... buttons) {
        this.buttons = buttons;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.dialog_default, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = (TextView) view.findViewById(ViewIds.dialog_title);
        if (title != null) {
            title.setText(titleText);
            title.setVisibility(titleText == null ? View.GONE : View.VISIBLE);
        }
        TextView messageView = (TextView) view.findViewById(ViewIds.dialog_message);
        messageView.setText(message);

        TextView positive = (TextView) view.findViewById(ViewIds.dialog_positive_button);
        TextView negative = (TextView) view.findViewById(ViewIds.dialog_negative_button);
        positive.setVisibility(View.GONE);
        negative.setVisibility(View.GONE);
        for (DialogButton button : buttons) {
            if (button == DialogButton.POSITIVE) {
                positive.setText(positiveButtonText != null ? positiveButtonText : getString(StringResourceIds.dialog_button_positive));
                positive.setVisibility(View.VISIBLE);
                positive.setOnClickListener(new ButtonClickListener(this, DialogButton.POSITIVE));
            } else {
                negative.setText(negativeButtonText != null ? negativeButtonText : getString(StringResourceIds.dialog_button_negative));
                negative.setVisibility(View.VISIBLE);
                negative.setOnClickListener(new ButtonClickListener(this, DialogButton.NEGATIVE));
            }
        }
    }

    /**
     * Dismisses the dialog, then tells the callback which button was pressed.
     */
    void onButtonClick(DialogButton button) {
        dismissAllowingStateLoss();
        if (callback == null) {
            return;
        }
        if (button == DialogButton.POSITIVE) {
            callback.onPositiveClick();
        } else {
            callback.onNegativeClick();
        }
    }
}
