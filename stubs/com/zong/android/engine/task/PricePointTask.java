// Stand-in for the Zong mobile payment SDK (com.zong.android.engine.task.PricePointTask), which can't
// be had here. Zong's price point service can't be reached: the lookup answers null, as the real one
// does when the service gives nothing, and the app then turns Zong off.
package com.zong.android.engine.task;

import android.content.Context;

import com.zong.android.engine.xml.pojo.lookup.ZongPricePoint;
import com.zong.android.engine.zongpay.ZongItemsFilter;

import java.util.ArrayList;

public class PricePointTask {
    private static final PricePointTask instance = new PricePointTask();

    private PricePointTask() {
    }

    public static PricePointTask getInstance() {
        return instance;
    }

    public ZongPricePoint getPricePoints(Context context, boolean debug, String url, String customerKey, String country,
            String currency, ArrayList<ZongItemsFilter> filters) {
        return null;
    }
}
