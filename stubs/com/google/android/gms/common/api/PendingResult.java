// Stand-in for Google Play services (com.google.android.gms.common.api.PendingResult), which can't be had here.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit units);
}
