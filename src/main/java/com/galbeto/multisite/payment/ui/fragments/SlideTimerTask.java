package com.galbeto.multisite.payment.ui.fragments;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Slides the feature pager to the next page; runs on the timer thread and hands the slide to the
 * UI thread.
 */
class SlideTimerTask extends TimerTask {

    final MembershipFragment fragment;

    SlideTimerTask(MembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new SlideRunnable(fragment));
        }
    }

    static class SlideRunnable implements Runnable {
        final MembershipFragment fragment;

        SlideRunnable(MembershipFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            if (fragment.isResumed() && fragment.pager != null) {
                fragment.slidePager(true);
            }
        }
    }
}
