// Stand-in for Facebook Audience Network 4.x (com.facebook.ads.AdChoicesView), which can't be had
// here. A plain, empty view: the AdChoices icon comes with a loaded ad, and none loads here.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdChoicesView extends RelativeLayout {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}
