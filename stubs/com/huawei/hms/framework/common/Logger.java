/*
 * Stand-in for HMS's network framework helpers (com.huawei.hms.framework.common): log lines to android.util.Log,
 * formatted where arguments follow.
 */
package com.huawei.hms.framework.common;

import android.util.Log;
import java.util.IllegalFormatException;

public class Logger {
    private static String text(Object msg, Object... args) {
        String message = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (IllegalFormatException e) {
            return message;
        }
    }

    public static void v(String tag, Object msg, Object... args) {
        Log.v(tag, text(msg, args));
    }

    public static void d(String tag, Object msg, Object... args) {
        Log.d(tag, text(msg, args));
    }

    public static void i(String tag, Object msg, Object... args) {
        Log.i(tag, text(msg, args));
    }

    public static void w(String tag, Object msg, Object... args) {
        Log.w(tag, text(msg, args));
    }

    public static void e(String tag, Object msg, Object... args) {
        Log.e(tag, text(msg, args));
    }
}
