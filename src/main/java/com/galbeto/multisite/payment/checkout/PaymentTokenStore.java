package com.galbeto.multisite.payment.checkout;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps the server's order id of a purchase in progress, and an install identifier sent with
 * billing failures.
 */
public class PaymentTokenStore {

    private static final String PREFS = "payment_token_store";
    private static final String KEY_TOKEN = "order_token";
    private static final String KEY_IDENTIFIER = "identifier";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A null token clears the stored one.
     */
    public static void saveToken(Context context, String token) {
        prefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    /**
     * Created on first use and kept.
     */
    public static String getIdentifier(Context context) {
        SharedPreferences prefs = prefs(context);
        String identifier = prefs.getString(KEY_IDENTIFIER, null);
        if (identifier == null) {
            identifier = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_IDENTIFIER, identifier).apply();
        }
        return identifier;
    }
}
