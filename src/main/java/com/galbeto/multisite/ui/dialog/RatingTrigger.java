/*
 * Situations that can prompt the rate dialog, each pairing the analytics labels used for its
 * accept and decline clicks.
 */
package com.galbeto.multisite.ui.dialog;

import com.galbeto.sdk.model.GATracking;

public enum RatingTrigger {

    /**
     * Declaration order matters, because the dialog picks a constant by its ordinal from the
     * arguments.
     */
    LOGIN(GATracking.Label.RATE_APP_LOGIN_OK, GATracking.Label.RATE_APP_LOGIN_CANCEL),
    AFTER_PAYMENT(GATracking.Label.RATE_APP_AFTER_PAYMENT_OK, GATracking.Label.RATE_APP_AFTER_PAYMENT_CANCEL),
    AFTER_MESSAGE(GATracking.Label.RATE_APP_MESSAGE_OK, GATracking.Label.RATE_APP_MESSAGE_CANCEL);

    RatingTrigger(GATracking.Label okLabel, GATracking.Label cancelLabel) {
        this.okLabel = okLabel;
        this.cancelLabel = cancelLabel;
    }

    GATracking.Label okLabel;
    GATracking.Label cancelLabel;

}
