// Stand-in for the PayPal Mobile Payments Library (com.paypal.android.MEP.PayPalInvoiceItem), which can't be had here.
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalInvoiceItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private int quantity;
    private BigDecimal unitPrice;
    private BigDecimal totalPrice;

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }
}
