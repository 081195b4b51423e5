package com.galbeto.multisite;

/**
 * The app's declare-styleable attribute sets; each field reads the R.styleable field of the same name.
 */
public final class ResStyleable {
    public static final int[] Sender = R.styleable.Sender;
    public static final int Sender_type = R.styleable.Sender_type;
    public static final int Sender_senderAction = R.styleable.Sender_senderAction;
    public static final int Sender_textHint = R.styleable.Sender_textHint;
    public static final int Sender_sendButtonText = R.styleable.Sender_sendButtonText;
    public static final int Sender_editTextMinHeight = R.styleable.Sender_editTextMinHeight;
}
