/*
 * Stand-in for the Honor network framework's common helpers (com.hihonor.framework.common): log lines to android.util.Log.
 */
package com.hihonor.framework.common;

import android.util.Log;

public class Logger {
    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
