// Stand-in for the Google Maps API v1 add-on (com.google.android.maps.MapActivity), which can't be had here.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
