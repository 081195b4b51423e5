package com.galbeto.multisite.payment.ui.fragments;

import android.os.CountDownTimer;
import android.view.View;

import java.util.concurrent.TimeUnit;

/**
 * Counts down the remaining offer time in days, hours and minutes; hides the counter when it runs
 * out.
 */
class TrialCountDownTimer extends CountDownTimer {

    final InAppPaymentProcessFragment fragment;

    TrialCountDownTimer(InAppPaymentProcessFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
        fragment.trialDays.setText(String.valueOf(days));
        fragment.trialHours.setText(String.valueOf(hours));
        fragment.trialMinutes.setText(String.valueOf(minutes));
    }

    @Override
    public void onFinish() {
        fragment.trialContainer.setVisibility(View.GONE);
    }
}
