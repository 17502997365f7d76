/*
 * Stand-in for Honor's analytics SDK (com.hihonor.hianalytics): its older static entry. Nothing
 * is reported here.
 */
package com.hihonor.hianalytics.v2;

public class HiAnalytics {
    public static void onReport() {
    }
}
