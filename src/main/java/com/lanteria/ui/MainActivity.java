/*
 * Before the base pending-action handling, shows the trial popup once for paid users whose install
 * referrer contains utm_source=soc. It then records that the popup was shown and skips the base
 * handling for that call.
 */
package com.lanteria.ui;

import android.text.TextUtils;

import com.galbeto.multisite.manager.PreferencesManagerMs;

public class MainActivity extends com.galbeto.multisite.ui.activity.MainActivity {

    @Override
    protected void processPendingAction() {
        String referrer = accountManager.getInstallReferrer();
        boolean paid = app.getUserManager().getCurrentUser().isPaid();
        if (!TextUtils.isEmpty(referrer) && referrer.contains("utm_source=soc")
                && paid && !((PreferencesManagerMs)accountManager).getTrialShown()) {
            ((CupidScreenRouter)getNotifier()).shouldShowPopup();
            ((PreferencesManagerMs)accountManager).setTrialShown();
            return;
        }
        super.processPendingAction();
    }
}
