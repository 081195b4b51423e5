package com.galbeto.multisite.ui.dialog;

/**
 * A payment screen that can be closed on request. The payment manager may offer it a last option
 * (OptionDialog) before it closes.
 */
public interface PaymentExitListener {

    void onFinishRequested();
}
