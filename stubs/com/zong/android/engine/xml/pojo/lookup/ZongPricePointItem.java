// Stand-in for the Zong mobile payment SDK (com.zong.android.engine.xml.pojo.lookup.ZongPricePointItem), which can't be had here.
package com.zong.android.engine.xml.pojo.lookup;

import java.util.HashMap;

public class ZongPricePointItem {
    private String itemRef;
    private boolean supportedAllProviders;
    private final HashMap<String, String> providers = new HashMap<>();
    private String entrypointUrl;
    private float exactPrice;

    public void setItemRef(String itemRef) {
        this.itemRef = itemRef;
    }

    public boolean isSupportedAllProviders() {
        return supportedAllProviders;
    }

    public HashMap<String, String> getProviders() {
        return providers;
    }

    public String getEntrypointUrl() {
        return entrypointUrl;
    }

    public float getExactPrice() {
        return exactPrice;
    }
}
