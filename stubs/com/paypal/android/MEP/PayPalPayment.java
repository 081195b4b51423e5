// Stand-in for the PayPal Mobile Payments Library (com.paypal.android.MEP.PayPalPayment), which can't be had here.
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalPayment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String currencyType;
    private String recipient;
    private BigDecimal subtotal;
    private int paymentType;
    private String merchantName;
    private String description;
    private String customID;
    private String memo;
    private String ipnUrl;
    private PayPalInvoiceData invoiceData;

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setIpnUrl(String ipnUrl) {
        this.ipnUrl = ipnUrl;
    }

    public void setInvoiceData(PayPalInvoiceData invoiceData) {
        this.invoiceData = invoiceData;
    }
}
