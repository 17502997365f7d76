/*
 * Stand-in for Honor's analytics SDK (com.hihonor.hianalytics): its global switches. Nothing is
 * reported here whatever they say.
 */
package com.hihonor.hianalytics.util;

import android.content.Context;

public class HiAnalyticTools {
    public static void enableLog(Context context, int level) {
    }

    public static void enableReport(boolean enable) {
    }

    public static void enableNewMode() {
    }
}
