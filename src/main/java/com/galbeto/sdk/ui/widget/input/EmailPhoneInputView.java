package com.galbeto.sdk.ui.widget.input;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galbeto.sdk.StringIds;

/**
 * Login field in two modes, email or phone. Neither input shows until a mode is chosen.
 */
public class EmailPhoneInputView extends LinearLayout {

    private final EditText emailInput;
    private final EditText phoneInput;
    private boolean emailMode = true;
    private boolean inputShown;

    public EmailPhoneInputView(Context context) {
        this(context, null);
    }

    public EmailPhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        emailInput = new EditText(context);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.setHint(StringIds.hint_email);
        phoneInput = new EditText(context);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setHint(StringIds.login_phone_hint);
        addView(emailInput);
        addView(phoneInput);
        emailInput.setVisibility(GONE);
        phoneInput.setVisibility(GONE);
    }

    public void showEmailInput() {
        showInput(true);
    }

    public void showPhoneInput() {
        showInput(false);
    }

    private void showInput(boolean email) {
        emailMode = email;
        inputShown = true;
        emailInput.setVisibility(email ? VISIBLE : GONE);
        phoneInput.setVisibility(email ? GONE : VISIBLE);
        getCurrentInput().setError(null);
        getCurrentInput().requestFocus();
    }

    public boolean isInputShown() {
        return inputShown;
    }

    public boolean isEmailMode() {
        return emailMode;
    }

    public void setEmail(String email) {
        emailInput.setText(email);
    }

    public String getEmail() {
        return emailInput.getText().toString();
    }

    public void setPhone(String phone) {
        phoneInput.setText(phone);
    }

    /**
     * Text of the input of the current mode, as typed.
     */
    public String getInputText() {
        return getCurrentInput().getText().toString();
    }

    /**
     * The login to send: the current input without surrounding spaces.
     */
    public String getLoginValue() {
        return getInputText().trim();
    }

    public void showInvalidInputError() {
        getCurrentInput().setError(getContext().getString(StringIds.error_profile_email_is_invalid));
    }

    public void showEmptyInputError() {
        getCurrentInput().setError(getContext().getString(StringIds.error_login_email_is_empty));
    }

    private EditText getCurrentInput() {
        return emailMode ? emailInput : phoneInput;
    }
}
