/*
 * Stand-in for the quick-app view SDK's logger (com.huawei.fastengine.fastview): android.util.Log
 * under the caller's tag.
 */
package com.huawei.fastengine.fastview.download.utils.log;

import android.util.Log;

/**
 * Forwards each call to android.util.Log, logging a null message as "null".
 */
public final class FastViewLogUtils {
    private FastViewLogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
