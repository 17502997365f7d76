/*
 * Stand-in for HnLogger of Honor's UI kit (com.hihonor.uikit): the kit's log calls, written to
 * android.util.Log under the caller's tag.
 */
package com.hihonor.uikit.hnlogger.widget;

import android.util.Log;

public class HnLogger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
