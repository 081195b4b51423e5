package com.galbeto.multisite.manager;

import android.content.Intent;

/**
 * An activity result kept until an activity is current again.
 */
class PendingActivityResult {

    private final PhotoUploadManager manager;
    final int requestCode;
    final int resultCode;
    final Intent data;

    PendingActivityResult(PhotoUploadManager manager, int requestCode, int resultCode, Intent data) {
        this.manager = manager;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
