/*
 * Stand-in for HiAdsLog of the Honor ad SDK (com.hihonor.adsdk): its log, over android.util.Log. A message with
 * arguments is a String.format pattern.
 */
package com.hihonor.adsdk.base.log;

import android.util.Log;

public final class HiAdsLog {
    private static final String PREFIX = "HiAds-";

    private HiAdsLog() {
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(PREFIX + tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(PREFIX + tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(PREFIX + tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(PREFIX + tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
