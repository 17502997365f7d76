/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): multi-SIM telephony. No SIM's
 * number can be read here (null).
 */
package com.hihonor.android.telephony;

public class MSimTelephonyManager {
    private static final MSimTelephonyManager DEFAULT = new MSimTelephonyManager();

    public static MSimTelephonyManager getDefault() {
        return DEFAULT;
    }

    public String getLine1Number(int slotId) {
        return null;
    }
}
