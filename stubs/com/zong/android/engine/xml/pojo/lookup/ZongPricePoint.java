// Stand-in for the Zong mobile payment SDK (com.zong.android.engine.xml.pojo.lookup.ZongPricePoint), which can't be had here.
package com.zong.android.engine.xml.pojo.lookup;

import java.util.ArrayList;
import java.util.List;

public class ZongPricePoint {
    private final List<ZongPricePointItem> items = new ArrayList<>();

    public List<ZongPricePointItem> getItems() {
        return items;
    }
}
