// Stand-in for the Zong mobile payment SDK (com.zong.android.engine.zongpay.ZongItemsFilter), which can't be had here.
package com.zong.android.engine.zongpay;

public class ZongItemsFilter {
    private String refItem;

    public void setRefItem(String refItem) {
        this.refItem = refItem;
    }
}
