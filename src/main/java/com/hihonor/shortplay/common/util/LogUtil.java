package com.hihonor.shortplay.common.util;

import unnamed.o75;

/**
 * Thin wrapper that forwards each level to o75.
 */
public class LogUtil {
    private static final boolean LOCAL_DEBUG = false;

    private static String TAG_PREFIX = "ShortPlaySDK-";

    /**
     * debug log
     */
    public static void d(String tag, String msg) {
        o75.f(tag, msg);
    }

    /**
     * error log
     */
    public static void e(String tag, String msg) {
        o75.g(tag, msg);
    }

    public static void initLog(String prefix, String path) {
        o75.i(4);
        // The log file name is prefix, then path, then ".", then the type that o75 passes in.
        o75.j(type -> prefix + path + "." + type);
    }

    /**
     * warn log
     */
    public static void w(String tag, String msg) {
        o75.l(tag, msg);
    }

    /**
     * debug log
     */
    public static void d(String tag, String msg, Throwable tr) {
        // Only the throwable's toString is logged, not its stack trace. w passes the throwable
        // through instead.
        String log;
        if (tr != null) {
            log = (msg + ": " + tr);
        } else {
            log = msg;
        }
        o75.f(tag, log);
    }

    /**
     * error log
     */
    public static void e(String tag, String msg, Throwable tr) {
        String log;
        if (tr != null) {
            log = (msg + ": " + tr);
        } else {
            log = msg;
        }
        o75.g(tag, log);
    }

    /**
     * warn log
     */
    public static void w(String tag, String msg, Throwable tr) {
        o75.m(tag, msg, tr);
    }

    /**
     * info log
     */
    public static void i(String tag, String msg) {
        o75.h(tag, msg);
    }

    /**
     * verbose log
     */
    public static void v(String tag, String msg) {
        o75.k(tag, msg);
    }
}
