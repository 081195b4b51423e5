package com.galbeto.sdk.ui.widget.input;

/**
 * Login field that takes either an email or a phone number, one of them focused at a time.
 */
public interface LoginInput {

    String getEmail();

    void setEmail(String email);

    void setPhone(String phone);

    String getFocusedText();

    void focusEmail();

    void focusPhone();

    void refocusInput();

    boolean hasFocusedInput();

    String getLogin();

    boolean isEmailSelected();

    void highlightError();
}
