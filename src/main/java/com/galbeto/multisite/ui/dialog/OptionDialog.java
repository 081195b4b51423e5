package com.galbeto.multisite.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StyleIds;
import com.galbeto.multisite.ViewIds;

/**
 * Last offer shown when the user leaves the payment screen: taking the discount shows the discount
 * packages, any other way out closes the payment screen.
 */
public class OptionDialog extends DialogFragment {

    private PaymentExitListener options;
    private boolean discountTaken;

    public void setOptions(PaymentExitListener options) {
        this.options = options;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleIds.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.dialog_discount, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(ViewIds.btn_get_discount).setOnClickListener(new DiscountClickListener(this));
    }

    void takeDiscount() {
        discountTaken = true;
        dismissAllowingStateLoss();
        if (options instanceof PaymentOfferListener) {
            ((PaymentOfferListener) options).onDiscountPackageSelected();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!discountTaken && options != null) {
            options.onFinishRequested();
        }
    }

    static class DiscountClickListener implements View.OnClickListener {
        final OptionDialog dialog;

        DiscountClickListener(OptionDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.takeDiscount();
        }
    }
}
