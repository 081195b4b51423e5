// Stand-in for the Zong mobile payment SDK (com.zong.android.engine.activities.ZongPricePointsElement), which can't be had here.
package com.zong.android.engine.activities;

import java.io.Serializable;

public class ZongPricePointsElement implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String purchaseKey;
    private final float amount;
    private final int quantity;
    private final String itemDesc;
    private final String label;

    public ZongPricePointsElement(String purchaseKey, float amount, int quantity, String itemDesc, String label) {
        this.purchaseKey = purchaseKey;
        this.amount = amount;
        this.quantity = quantity;
        this.itemDesc = itemDesc;
        this.label = label;
    }

    public int getQuantity() {
        return quantity;
    }
}
