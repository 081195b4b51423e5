package com.galbeto.multisite.ui.widget.form;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a form field as wrong by its text colour: the error colour until the user edits the field
 * again, then the normal colour.
 */
public class FormErrorStyler {

    private int normalColor;
    private int errorColor;

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
    }

    public void markError(final EditText field) {
        field.setTextColor(errorColor);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                field.removeTextChangedListener(this);
                field.setTextColor(normalColor);
            }
        });
    }
}
