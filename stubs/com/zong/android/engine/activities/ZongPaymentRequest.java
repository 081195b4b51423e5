// Stand-in for the Zong mobile payment SDK (com.zong.android.engine.activities.ZongPaymentRequest),
// which can't be had here. It only carries the request's values.
package com.zong.android.engine.activities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZongPaymentRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean debugMode;
    private boolean simulationMode;
    private String appName;
    private String lang;
    private String mno;
    private String url;
    private String customerKey;
    private String phoneNumber;
    private String country;
    private String currency;
    private String transactionRef;
    private final List<ZongPricePointsElement> pricepointsList = new ArrayList<>();

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setSimulationMode(boolean simulationMode) {
        this.simulationMode = simulationMode;
    }

    public boolean getSimulationMode() {
        return simulationMode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMno(String mno) {
        this.mno = mno;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTransactionRef(String transactionRef) {
        this.transactionRef = transactionRef;
    }

    public void addPricePoint(String purchaseKey, float amount, Integer quantity, String itemDesc, String label) {
        pricepointsList.add(new ZongPricePointsElement(purchaseKey, amount, quantity, itemDesc, label));
    }

    public void flushPricepointsList() {
        pricepointsList.clear();
    }

    public List<ZongPricePointsElement> getPricepointsList() {
        return pricepointsList;
    }

    @Override
    public String toString() {
        return "ZongPaymentRequest{app=" + appName + ", country=" + country + ", currency=" + currency + ", ref=" + transactionRef
                + ", pricepoints=" + pricepointsList.size() + "}";
    }
}
