// Stand-in for the PayPal Mobile Payments Library (com.paypal.android.MEP.PayPalInvoiceData), which can't be had here.
package com.paypal.android.MEP;

import java.io.Serializable;
import java.util.ArrayList;

public class PayPalInvoiceData implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<PayPalInvoiceItem> invoiceItems = new ArrayList<>();

    public void setInvoiceItems(ArrayList<PayPalInvoiceItem> invoiceItems) {
        this.invoiceItems = invoiceItems;
    }
}
