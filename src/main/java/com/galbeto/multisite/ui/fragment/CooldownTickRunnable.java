/*
 * Each run is one countdown tick: it shows the remaining seconds in the cooldown snackbar, or
 * cancels the cooldown once the count reaches zero.
 */
package com.galbeto.multisite.ui.fragment;

class CooldownTickRunnable implements Runnable {
    final CooldownTimerTask tickTask;

    CooldownTickRunnable(CooldownTimerTask tickTask) {
        this.tickTask = tickTask;
    }

    @Override
    public void run() {
        if (tickTask.remainingSeconds == 0) {
            tickTask.searchFragment.cancelCooldown();
        } else {
            tickTask.searchFragment.cooldownSnackbar.setText(tickTask.searchFragment.formatCooldownText(tickTask.remainingSeconds));
        }
        // Decrements after either branch, so a start of 3 shows 3, 2 and 1, and the fourth run
        // cancels.
        tickTask.remainingSeconds--;
    }
}
