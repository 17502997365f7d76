/*
 * Writes info and error lines to the Android log, under the given tag prefixed with "Nearby_". A
 * null message is logged as "null".
 */
package com.huawei.hms.nearby;

import android.util.Log;

/**
 * Logger of the nearby kit.
 */
public final class NearbyLog {
    private static final String PREFIX = "Nearby_";

    private NearbyLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
