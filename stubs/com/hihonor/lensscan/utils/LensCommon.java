/*
 * Stand-in for the client SDK of Honor's lens-scan (code scanning) service (com.hihonor.lensscan).
 * The tree holds the client (LensScanImpl), which binds to the lens app and sends it frames; these
 * are the SDK pieces it builds on: its API, callbacks, beans and helpers.
 */
package com.hihonor.lensscan.utils;

import android.util.Log;

/** The SDK's log lines, under one tag. */
public final class LensCommon {
    private static final String TAG = "LensScanSdk";

    private LensCommon() {
    }

    public static void logD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logI(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logW(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
