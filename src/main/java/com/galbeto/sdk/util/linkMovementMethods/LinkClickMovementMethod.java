package com.galbeto.sdk.util.linkMovementMethods;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.galbeto.sdk.util.Logger;

/**
 * Opens a tapped link in the app that handles its URL.
 */
public class LinkClickMovementMethod extends LinkMovementHandler {

    @Override
    protected void onLinkClicked(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            widget.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }
    }
}
