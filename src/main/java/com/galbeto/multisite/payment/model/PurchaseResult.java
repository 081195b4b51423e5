package com.galbeto.multisite.payment.model;

/**
 * Outcome of a billing operation: the store's response code (0 = OK) and a message.
 */
public class PurchaseResult {

    public static final int RESPONSE_OK = 0;

    private final int responseCode;
    private final String message;

    public PurchaseResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message == null ? "" : message + " (response: " + responseCode + ")";
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return responseCode == RESPONSE_OK;
    }
}
