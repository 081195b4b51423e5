package com.galbeto.multisite.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.StyleIds;

/**
 * Dialog that shows the view of a DialogWidget.
 */
public class WidgetDialog extends DialogFragment {

    private DialogWidget widget;

    public void setWidget(DialogWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleIds.DialogNoTitle);
        // The widget is not saved, so a recreated dialog has nothing to show.
        if (widget == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return widget == null ? null : widget.createView(getActivity());
    }
}
