/*
 * Stand-in for the WisePlayer SDK's logger (com.huawei.wisevideo): lines go to android.util.Log
 * under the prefix given to init, from the level set there up.
 */
package com.huawei.wisevideo.util.log;

import android.content.Context;
import android.util.Log;

/**
 * init ignores its context and log path and always returns true; a null prefix becomes empty and a
 * null level becomes DEBUG. Under CLOSE nothing logs; otherwise a WARN line (2) passes an INFO
 * setting (1).
 */
public class Logger {
    private static String prefix = "";
    private static Level level = Level.DEBUG;

    public static boolean init(Context context, String tagPrefix, String logPath, Level logLevel) {
        prefix = tagPrefix == null ? "" : tagPrefix;
        level = logLevel == null ? Level.DEBUG : logLevel;
        return true;
    }

    private static boolean on(Level lineLevel) {
        return level != Level.CLOSE && lineLevel.val >= level.val;
    }

    public static void d(String tag, String msg) {
        if (on(Level.DEBUG)) {
            Log.d(prefix + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (on(Level.INFO)) {
            Log.i(prefix + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (on(Level.WARN)) {
            Log.w(prefix + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (on(Level.ERROR)) {
            Log.e(prefix + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (on(Level.ERROR)) {
            Log.e(prefix + tag, msg, tr);
        }
    }

    public enum Level {
        DEBUG(0), INFO(1), WARN(2), ERROR(3), CLOSE(4);

        private final int val;

        Level(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }

        /** The level with value {@code val}; an unknown value closes the log. */
        public static Level valueOf(int val) {
            for (Level level : values()) {
                if (level.val == val) {
                    return level;
                }
            }
            return CLOSE;
        }
    }
}
