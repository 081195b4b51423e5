/*
 * A callback with one method, run when the user ends the trial.
 */
package com.galbeto.multisite.payment.ui.fragments;

public interface TrialEndListener {

    public void onTrialEnd();
}
