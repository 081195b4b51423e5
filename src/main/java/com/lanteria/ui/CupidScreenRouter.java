/*
 * Dialog manager kept as a lazily created singleton, with one added call that shows the trial
 * dialog fragment; MainActivity triggers it.
 */
package com.lanteria.ui;

import android.content.Context;

import com.lanteria.ui.b.TrialDialogFragment;
import com.galbeto.multisite.ui.DialogManager;

public class CupidScreenRouter extends DialogManager {

    private static CupidScreenRouter instance;

    /**
     * The first caller's context builds the instance; later contexts are ignored.
     */
    public static CupidScreenRouter getInstance(Context context) {
        if (instance == null) {
            instance = new CupidScreenRouter(context);
        }
        return instance;
    }

    protected CupidScreenRouter(Context context) {
        super(context);
    }

    public void shouldShowPopup() {
        showDialogFragment(new TrialDialogFragment(), null);
    }
}
