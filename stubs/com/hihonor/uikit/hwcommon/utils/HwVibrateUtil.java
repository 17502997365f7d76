/*
 * Stand-in for HwVibrateUtil of Honor's UI kit (com.hihonor.uikit): plays one of the maker's
 * haptic effects by name. The maker's haptic engine is not there, so no effect plays (false).
 */
package com.hihonor.uikit.hwcommon.utils;

public class HwVibrateUtil {
    public static boolean vibrator(String effectName) {
        return false;
    }
}
