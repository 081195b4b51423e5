package com.galbeto.sdk.util.linkMovementMethods;

import android.content.Context;

/**
 * Opens the links of private chat messages.
 */
public class PrivateChatLinkMovementMethod extends LinkClickMovementMethod {

    protected final Context context;

    public PrivateChatLinkMovementMethod(Context context) {
        this.context = context;
    }
}
