// Stand-in for Google Tag Manager (com.google.android.gms.tagmanager.ContainerHolder), which can't be had here.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;

public interface ContainerHolder extends Result {
}
