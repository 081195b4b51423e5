// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.util;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

/** Identifiers of this device as the servers know it. */
public class DeviceUtils {

    /** The device's id, a hex string (the system's ANDROID_ID); empty if the system has none. */
    public static String getDeviceIdHex(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** CRC32 of the device id, in decimal; empty if the system has no id. */
    public static String getDeviceIdCRC32(Context context) {
        String id = getDeviceIdHex(context);
        return id.isEmpty() ? "" : getCRC32Value(id);
    }

    /** CRC32 of the value's UTF-8 bytes, in decimal. */
    public static String getCRC32Value(String value) {
        CRC32 crc = new CRC32();
        crc.update(value.getBytes(Charset.forName("UTF-8")));
        return String.valueOf(crc.getValue());
    }
}
