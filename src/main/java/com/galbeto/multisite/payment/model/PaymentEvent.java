package com.galbeto.multisite.payment.model;

/**
 * Posted when a payment screen finishes: successful or not, with the message shown and the error,
 * if any. A plain PaymentEvent() tells that the payment screen went away.
 */
public class PaymentEvent {

    private final String message;
    private final boolean successful;
    private final String errorMessage;
    private final boolean paymentCompleted;

    public PaymentEvent() {
        this(null, false, null, false);
    }

    public PaymentEvent(boolean successful) {
        this(null, successful, null, true);
    }

    public PaymentEvent(String message, boolean successful) {
        this(message, successful, null, true);
    }

    public PaymentEvent(String message, boolean successful, String errorMessage) {
        this(message, successful, errorMessage, true);
    }

    private PaymentEvent(String message, boolean successful, String errorMessage, boolean paymentCompleted) {
        this.message = message;
        this.successful = successful;
        this.errorMessage = errorMessage;
        this.paymentCompleted = paymentCompleted;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * True once a payment attempt ended (successful or not).
     */
    public boolean isPaymentCompleted() {
        return paymentCompleted;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
