package com.galbeto.multisite.ui;

/**
 * Shows the go-to-features dialog once its delay has passed, if the user still qualifies.
 */
class FeaturesRunnable implements Runnable {

    final DialogManager parent;

    FeaturesRunnable(DialogManager parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.isFeaturesDialogEligible()) {
            parent.showFeatureDialog();
        }
    }
}
