package com.galbeto.sdk.exception;

/**
 * Thrown when the install referrer could not be read.
 */
public class ReferrerLostException extends Exception {

    public ReferrerLostException(String message) {
        super(message);
    }
}
