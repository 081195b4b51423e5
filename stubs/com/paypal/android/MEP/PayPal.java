// Stand-in for the PayPal Mobile Payments Library (com.paypal.android.MEP.PayPal), which can't be had
// here: PayPal can't be reached, so a checkout never pays. checkout() answers an intent for
// PayPalActivity, which reports the payment cancelled to the delegate and returns RESULT_CANCELED.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class PayPal {
    static final String EXTRA_DELEGATE = "com.paypal.android.MEP.delegate";

    private static PayPal instance;

    private String language;

    private PayPal() {
    }

    public static synchronized PayPal initWithAppID(Context context, String appID, int server) {
        if (instance == null) {
            instance = new PayPal();
        }
        return instance;
    }

    public static synchronized PayPal getInstance() {
        return instance;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
        Intent intent = new Intent(context, PayPalActivity.class);
        if (delegate instanceof java.io.Serializable) {
            intent.putExtra(EXTRA_DELEGATE, (java.io.Serializable) delegate);
        }
        return intent;
    }
}
