/*
 * Stand-in for the Honor phone framework's extension API (com.hihonor.android): per-SIM telephony. No SIM's IMS
 * number can be read here (null).
 */
package com.hihonor.android.telephony;

public class HwTelephonyManager {
    private static final HwTelephonyManager DEFAULT = new HwTelephonyManager();

    public static HwTelephonyManager getDefault() {
        return DEFAULT;
    }

    public String getLine1NumberFromImpu(int slotId) {
        return null;
    }
}
