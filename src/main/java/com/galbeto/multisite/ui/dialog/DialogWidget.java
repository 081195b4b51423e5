package com.galbeto.multisite.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * Content of a WidgetDialog.
 */
public interface DialogWidget {

    View createView(Context context);
}
