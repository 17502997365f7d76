package com.hihonor.shortplay.common.util;

import android.util.Log;

import unnamed.ShortPlaySdkLog;

/**
 * Thin wrapper that forwards each level to ShortPlaySdkLog.
 */
public class LogUtil {
    private static final boolean LOCAL_DEBUG = false;

    private static String TAG_PREFIX = "ShortPlaySDK-";

    /**
     * debug log
     */
    public static void d(String tag, String msg) {
        ShortPlaySdkLog.debug(tag, msg);
    }

    /**
     * error log
     */
    public static void e(String tag, String msg) {
        ShortPlaySdkLog.error(tag, msg);
    }

    public static void initLog(String prefix, String path) {
        ShortPlaySdkLog.setMinLevel(Log.INFO);
        // The log file name is prefix, then path, then ".", then the type that ShortPlaySdkLog passes in.
        ShortPlaySdkLog.setFileNamer(type -> prefix + path + "." + type);
    }

    /**
     * warn log
     */
    public static void w(String tag, String msg) {
        ShortPlaySdkLog.warn(tag, msg);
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
        ShortPlaySdkLog.debug(tag, log);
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
        ShortPlaySdkLog.error(tag, log);
    }

    /**
     * warn log
     */
    public static void w(String tag, String msg, Throwable tr) {
        ShortPlaySdkLog.warn(tag, msg, tr);
    }

    /**
     * info log
     */
    public static void i(String tag, String msg) {
        ShortPlaySdkLog.info(tag, msg);
    }

    /**
     * verbose log
     */
    public static void v(String tag, String msg) {
        ShortPlaySdkLog.verbose(tag, msg);
    }
}
