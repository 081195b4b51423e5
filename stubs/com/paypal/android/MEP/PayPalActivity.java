// Stand-in for the PayPal Mobile Payments Library (com.paypal.android.MEP.PayPalActivity), which can't
// be had here. PayPal can't be reached: the payment is reported cancelled at once (unpaid).
// The manifest must declare this activity for the older app's PayPal checkout to start.
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object delegate = getIntent().getSerializableExtra(PayPal.EXTRA_DELEGATE);
        if (delegate instanceof PayPalResultDelegate) {
            ((PayPalResultDelegate) delegate).onPaymentCanceled("CANCELED");
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
