/*
 * Dialog for entering a promo code: apply sends a non-empty code to the server through the network
 * manager, and the CheckPromoAction result either notifies the PromoCodeListener and dismisses, or
 * marks the field as in error. The normal and error states switch the field background and the
 * error label together. Once the views are bound, focus and the keyboard are requested in a posted
 * runnable. The dialog is registered with the network manager between onStart and onStop.
 */
package com.galbeto.multisite.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StyleIds;
import com.galbeto.multisite.ViewIds;

import tn.multisite.api.actions.CheckPromoAction;

public class PromoCodeDialog extends DialogFragment {

    DatingApplicationMS app;

    EditText promoCodeEdit;

    private View errorView;

    private PromoCodeListener promoListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.dialog_promo_code, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app is set in onCreate, before any view or click listener can use it.
        app = (DatingApplicationMS) getActivity().getApplication();
        setStyle(STYLE_NO_TITLE, StyleIds.DialogNoTitle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        app.getNetworkManager().registerMsActions(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        app.getNetworkManager().unregisterMsActions(this);
    }

    private void initViews() {
        promoCodeEdit = (EditText) getView().findViewById(ViewIds.etPromoCode);
        errorView = getView().findViewById(ViewIds.tv_error_promo);
        // Starts in the normal state, with the error label hidden.
        showNormalState();
        getView().findViewById(ViewIds.btn_apply).setOnClickListener(new ApplyPromoClickListener(this));
        getView().findViewById(ViewIds.btn_close).setOnClickListener(new ClosePromoClickListener(this));
        // focus the input and show the keyboard once the view has been laid out
        getView().post(new FocusPromoCodeRunnable(this));
    }

    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * A failed action changes nothing; a successful one with a true result applies the code, while
     * a null response or a false result shows the error.
     */
    public void onMsServerAction(CheckPromoAction action) {
        if (action.isSuccess()) {
            if (action.getResponse() != null && action.getResponse().getData().getResult()) {
                showNormalState();
                promoListener.onPromoApplied();
                dismiss();
            } else {
                showErrorState();
            }
        }
    }

    final void submitPromoCode() {
        String promoCode = String.valueOf(promoCodeEdit.getText());
        // Empty input shows the error and sends no request; otherwise the error is cleared, the
        // check is sent and the keyboard is hidden.
        if (!TextUtils.isEmpty(promoCode)) {
            showNormalState();
            app.getNetworkManager().checkPromo(promoCode);
            hideKeyboard();
        } else {
            showErrorState();
        }
    }

    private void showNormalState() {
        promoCodeEdit.setBackgroundResource(DrawableRes2.bg_promo_normal);
        errorView.setVisibility(View.GONE);
    }

    private void showErrorState() {
        promoCodeEdit.setBackgroundResource(DrawableRes2.bg_promo_error);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Must be set before a successful check arrives, because onMsServerAction calls it without a
     * null check.
     */
    public void setPromoListener(PromoCodeListener promoListener) {
        this.promoListener = promoListener;
    }

}
