package com.huawei.intelligent.component.library;

import android.util.Log;

/**
 * The library's log output, over the platform log. Messages marked for printing in release
 * builds (isPrint) print like the others.
 */
public class Logger {
    public static void trace(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, boolean isPrint) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, boolean isPrint) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, boolean isPrint) {
        Log.e(tag, msg);
    }
}
