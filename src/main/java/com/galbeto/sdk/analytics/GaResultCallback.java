package com.galbeto.sdk.analytics;

import com.galbeto.sdk.util.Logger;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Answer of the Tag Manager container load started by GaAnalyticsHelper: a failed load is logged.
 */
class GaResultCallback implements ResultCallback<ContainerHolder> {

    final GaAnalyticsHelper helper;

    GaResultCallback(GaAnalyticsHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(ContainerHolder containerHolder) {
        if (!containerHolder.getStatus().isSuccess()) {
            Logger.warn("GaAnalyticsHelper", "failure loading container");
        }
    }
}
