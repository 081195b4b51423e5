/*
 * Reacts to a finished download. When the download's id matches the one stored in user
 * preferences, it dismisses the downloading dialog, clears the stored id and opens the downloaded
 * file with the package installer.
 */
package com.galbeto.multisite.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.sdk.manager.UserPreferences;

public class ImbDownloadAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The preferences used below come from this application class, so any other application
        // class makes the broadcast be ignored.
        if (!(context.getApplicationContext() instanceof DatingApplicationMS)) {
            return;
        }
        DatingApplicationMS app = (DatingApplicationMS) context.getApplicationContext();
        UserPreferences prefs = app.getVManager();
        long downloadedId = prefs.getCrossImbAppDownloadId();
        long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);


        if (completedId == downloadedId) {
            app.getUiMediatorPrimary().dismissAppDownloadingDialog();
            // work with downloaded file
            prefs.clearCrossImbAppDownloadId();
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = manager.getUriForDownloadedFile(downloadedId);
            // If the download manager has no file for this id, no installer is started.
            if (uri == null) {
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // starting an activity from a receiver context requires a new task
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        }

    }
}
