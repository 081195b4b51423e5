package com.lanteria.ui;

import android.text.TextUtils;

import com.galbeto.multisite.manager.PreferencesManagerMs;

public class MainActivity extends com.galbeto.multisite.ui.activity.MainActivity {

    @Override
    protected void processPendingAction() {
        String referrer = preferences.getReferrer();
        boolean paid = app.getAfManager().getUser().isPaid();
        // The trial popup is shown once, to paid users whose referrer contains "utm_source=soc".
        // setTrialShown blocks repeats, and the return skips the base pending action for this run.
        // The casts require these exact preference and notifier types.
        if (!TextUtils.isEmpty(referrer) && referrer.contains("utm_source=soc")
                && paid && !((PreferencesManagerMs)preferences).getTrialShown()) {
            ((CupidScreenRouter)getNotifier()).shouldShowPopup();
            ((PreferencesManagerMs)preferences).setTrialShown();
            return;
        }
        super.processPendingAction();
    }
}
