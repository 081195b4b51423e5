// Stand-in for Google Play services (com.google.android.gms.ads.identifier.AdvertisingIdClient), which can't be had here.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Reads the device's advertising id from Google Play services. This host has no Google Play
 * services, so the id can't be read: the call fails as the real one does on such a device.
 */
public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services is not available on this device");
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
