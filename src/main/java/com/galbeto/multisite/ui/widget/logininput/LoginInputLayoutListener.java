/*
 * Does one-time setup for a LoginInputSwitcher once its first layout pass finishes. It shows the
 * keyboard for the selected input, removes itself, derives inputWidth from measured widths and,
 * unless skipAutoFocus is set, focuses that input.
 */
package com.galbeto.multisite.ui.widget.logininput;

import android.view.View;
import android.view.ViewTreeObserver;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.util.ViewUtils;

class LoginInputLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LoginInputSwitcher switcher;

    LoginInputLayoutListener(LoginInputSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onGlobalLayout() {
        final View toShow = switcher.firstInputSelected ? switcher.firstInput : switcher.secondInput;
        ((DatingApplication) toShow.getContext().getApplicationContext()).getFragmentMediator().showKeyboard(toShow);

        // Removal keeps this from running again on every later layout pass.
        ViewUtils.removeOnGlobalLayoutListener(switcher, this);

        // Widths are only known after layout; for example, a 600px switcher with inputOffset 40
        // and a 100px toggle gives 460.
        switcher.inputWidth = switcher.getWidth() - switcher.inputOffset - switcher.toggleView.getWidth();

        // Focus the active input unless initial focusing is skipped
        if (!switcher.skipAutoFocus) {
            if (switcher.firstInputSelected) {
                switcher.firstInput.requestFocus();
            } else {
                switcher.secondInput.requestFocus();
            }
        }
    }

}
