// Stand-in for the Zong mobile payment SDK (com.zong.android.engine.provider.PhoneState), which can't be had here.
package com.zong.android.engine.provider;

public class PhoneState {
    private final String simIsoCountry;
    private final String simOp;
    private final String line1Number;

    PhoneState(String simIsoCountry, String simOp, String line1Number) {
        this.simIsoCountry = simIsoCountry;
        this.simOp = simOp;
        this.line1Number = line1Number;
    }

    public String getSimIsoCountry() {
        return simIsoCountry;
    }

    /** The SIM operator code (MCC+MNC). */
    public String getSimOp() {
        return simOp;
    }

    public String getMsisdn(String country) {
        return line1Number;
    }
}
