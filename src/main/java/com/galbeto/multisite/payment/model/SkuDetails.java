package com.galbeto.multisite.payment.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store product as the store describes it (JSON of a SKU details query).
 */
public class SkuDetails {

    private final String itemType;
    private final String sku;
    private final String price;
    private final String title;
    private final String description;

    public SkuDetails(String itemType, String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        this.itemType = itemType;
        sku = o.optString("productId");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
