package com.galbeto.multisite.payment.inventory;

import com.galbeto.multisite.payment.model.PurchaseTag;
import com.galbeto.multisite.payment.model.SkuDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * What the store reports the user owns (purchases) and offers (SKU details), by SKU.
 */
public class SkuRepository {

    private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    private final Map<String, PurchaseTag> purchaseMap = new HashMap<String, PurchaseTag>();

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public PurchaseTag getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    public void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }

    public void addPurchase(PurchaseTag purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
}
