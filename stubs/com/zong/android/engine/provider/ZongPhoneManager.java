// Stand-in for the Zong mobile payment SDK (com.zong.android.engine.provider.ZongPhoneManager), which
// can't be had here. The phone state is read from the TelephonyManager.
package com.zong.android.engine.provider;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ZongPhoneManager {
    private static final ZongPhoneManager instance = new ZongPhoneManager();

    private ZongPhoneManager() {
    }

    public static ZongPhoneManager getInstance() {
        return instance;
    }

    public PhoneState getPhoneState(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return new PhoneState(null, null, null);
        }
        String number;
        try {
            number = telephony.getLine1Number();
        } catch (SecurityException e) {
            number = null;
        }
        return new PhoneState(telephony.getSimCountryIso(), telephony.getSimOperator(), number);
    }
}
