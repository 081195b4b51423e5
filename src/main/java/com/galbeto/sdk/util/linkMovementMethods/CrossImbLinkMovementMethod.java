package com.galbeto.sdk.util.linkMovementMethods;

import android.content.Context;

/**
 * Opens the links of chat messages that lead to another app of the network (its store page).
 */
public class CrossImbLinkMovementMethod extends LinkClickMovementMethod {

    protected final Context context;

    public CrossImbLinkMovementMethod(Context context) {
        this.context = context;
    }
}
