/*
 * Filters messages by a single static level, then hands them to DmpBase's writer or straight to
 * logcat under one global tag. init and updateLogLevel change that shared state, and every call
 * checks the level at the time it is made.
 */
package com.huawei.wiseplayer.dmpbase;

import android.content.Context;
import android.util.Log;

/**
 * The player's log: d/i/w/e go to DmpBase's log file (logcat until DmpBase is open), the
 * *Logcat forms go to logcat only. Levels: 0 debug, 1 info, 2 warn, 3 error; a level below the
 * current one is dropped, and level 10 or above turns logging off.
 */
public class DmpLog {
    private static int logLevel = 1;

    private static String logTag = "DmpLog";

    /**
     * A null tag keeps the previous one, and the level is set even when context is null; the
     * return value only tells whether a context was given.
     */
    public static boolean init(Context context, String tag, String logPath, int level) {
        if (tag != null) {
            logTag = tag;
        }
        logLevel = level;
        return context != null;
    }

    public static void updateLogLevel(int level) {
        logLevel = level;
    }

    public static void d(String tag, String msg) {
        writeLog(0, tag, msg);
    }

    public static void i(String tag, String msg) {
        writeLog(1, tag, msg);
    }

    public static void w(String tag, String msg) {
        writeLog(2, tag, msg);
    }

    public static void e(String tag, String msg) {
        writeLog(3, tag, msg);
    }

    public static void dLogcat(String tag, String msg) {
        printLogByLogcat(0, tag, msg);
    }

    public static void iLogcat(String tag, String msg) {
        printLogByLogcat(1, tag, msg);
    }

    public static void wLogcat(String tag, String msg) {
        printLogByLogcat(2, tag, msg);
    }

    public static void eLogcat(String tag, String msg) {
        printLogByLogcat(3, tag, msg);
    }

    public static void eLogcat(String tag, String msg, Throwable tr) {
        printLogByLogcat(3, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    private static void writeLog(int level, String tag, String msg) {
        // With logLevel 1, a debug (0) call is dropped and an info (1) call passes; with logLevel
        // 10, even error (3) is dropped.
        if (level >= logLevel && logLevel < 10) {
            DmpBase.writeLog(level, tag, msg);
        }
    }

    public static void printLogByLogcat(int level, String tag, String content) {
        if (level < logLevel || logLevel >= 10) {
            return;
        }
        // The caller's tag goes into the text because every line is logged under the global
        // logTag.
        String text = tag + ": " + content;
        switch (level) {
            case 0:
                Log.d(logTag, text);
                break;
            case 1:
                Log.i(logTag, text);
                break;
            case 2:
                Log.w(logTag, text);
                break;
            // Level 3, and any level outside 0 to 2, is logged as an error here.
            default:
                Log.e(logTag, text);
                break;
        }
    }
}
