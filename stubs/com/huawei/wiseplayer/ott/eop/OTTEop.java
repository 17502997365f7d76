/*
 * Stand-in for the WisePlayer SDK's JNI wrappers of its operator libraries (OTT EOP offline
 * download, OTT CA, the EIT handler), whose native libraries are not shipped: initialising fails,
 * lookups find nothing, and the EIT handler never has an event to act on.
 */
package com.huawei.wiseplayer.ott.eop;

import android.util.Log;

public final class OTTEop {
    private static final String TAG = "OTTEop";
    private static final int ERROR_NOT_LOADED = -1;

    private static volatile EopListener listener;

    private OTTEop() {
    }

    /** Initialises the download library: -1, it is not loaded. */
    public static int eopInit() {
        Log.i(TAG, "eopInit: the EOP download library is not available");
        return ERROR_NOT_LOADED;
    }

    public static void eopRelease() {
    }

    /** The local play URL of a downloaded content: none ("" ). */
    public static String eopGetPlayUrl(String contentId) {
        return "";
    }

    public static String eopGetOpt(String key, String contentId) {
        return "";
    }

    public static String eopGetOpt(int key, String contentId) {
        return "";
    }

    public static int eopSetOpt(String key, String contentId, String value) {
        return ERROR_NOT_LOADED;
    }

    public static int eopSetOpt(int key, String contentId, String value) {
        return ERROR_NOT_LOADED;
    }

    /** Runs a download command: nothing runs, the answer is "". */
    public static String downloadExecute(int event, int key, String name, String value) {
        return "";
    }

    public static void setEopListener(EopListener eopListener) {
        listener = eopListener;
    }

    public static EopListener getEopListener() {
        return listener;
    }
}
