// Stand-in for the Google AdWords conversion tracking SDK
// (com.google.ads.conversiontracking.AdWordsConversionReporter), which can't be had here.
// Nothing is sent anywhere: the conversion is written to the log only.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
    private AdWordsConversionReporter() {
    }

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        Log.d("AdWordsConversion", "conversion " + conversionId + "/" + label + " value=" + value + " repeatable=" + isRepeatable);
    }
}
