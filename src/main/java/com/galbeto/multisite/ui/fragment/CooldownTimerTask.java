package com.galbeto.multisite.ui.fragment;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Counts the flirtcast cooldown down once per second; each tick updates the snackbar on the UI
 * thread.
 */
class CooldownTimerTask extends TimerTask {

    final SearchFragment searchFragment;
    int remainingSeconds;

    CooldownTimerTask(SearchFragment searchFragment, int seconds) {
        this.searchFragment = searchFragment;
        this.remainingSeconds = seconds;
    }

    @Override
    public void run() {
        Activity activity = searchFragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new CooldownTickRunnable(this));
        }
    }
}
