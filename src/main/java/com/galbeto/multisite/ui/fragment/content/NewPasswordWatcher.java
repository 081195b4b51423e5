package com.galbeto.multisite.ui.fragment.content;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * On an edit of either new-password field the errors shown are cleared, and the change button is
 * enabled while both fields hold text.
 */
class NewPasswordWatcher implements TextWatcher {
    final ChangePasswordFragment fragment;

    NewPasswordWatcher(ChangePasswordFragment fragment) {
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
        fragment.newPasswordLayout.setError(null);
        fragment.retypeNewPasswordLayout.setError(null);
        fragment.changeButton.setEnabled(!TextUtils.isEmpty(fragment.getNewPassword())
                && !TextUtils.isEmpty(fragment.getRetypedPassword()));
    }
}
