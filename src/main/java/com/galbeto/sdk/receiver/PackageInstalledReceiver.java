/*
 * When a package install broadcast names the package saved in user preferences, this forwards the
 * saved referrer to that package. It sends an INSTALL_REFERRER broadcast addressed only to that
 * package. Installs of any other package, or an empty saved package name, are ignored.
 */
package com.galbeto.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.manager.UserPreferences;

public class PackageInstalledReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!(context.getApplicationContext() instanceof DatingApplication)) {
            return;
        }
        DatingApplication application = (DatingApplication)context.getApplicationContext();
        UserPreferences preferences = application.getVManager();
        String packageToLookUpFor = preferences.getCrossImbAppInstallBundle();
        // For a package URI such as "package:com.example.app", getSchemeSpecificPart returns
        // "com.example.app", which is compared with the saved name.
        if (!TextUtils.isEmpty(packageToLookUpFor) && packageToLookUpFor.equals(intent.getData().getSchemeSpecificPart())) {
            String referrer = preferences.getCrossImbAppInstallReferrer();
            Intent i = new Intent();
            i.setAction("com.android.vending.INSTALL_REFERRER");
            i.setPackage(packageToLookUpFor);
            i.putExtra("referrer", referrer);
            // Without this flag, a just-installed package that has never been launched would not
            // receive the broadcast.
            i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(i);
        }
    }
}
