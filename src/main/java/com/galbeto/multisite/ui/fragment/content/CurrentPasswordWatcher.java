package com.galbeto.multisite.ui.fragment.content;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The new-password fields open once a current password is typed.
 */
class CurrentPasswordWatcher implements TextWatcher {
    final ChangePasswordFragment fragment;

    CurrentPasswordWatcher(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.setFieldsEnabled(!TextUtils.isEmpty(s));
    }
}
