/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): what a preload reports.
 */
package com.ss.ttvideoengine;

public class PreLoaderItemCallBackInfo {
    public DataLoaderHelper.DataLoaderTaskProgressInfo preloadDataInfo;
    public com.ss.ttvideoengine.utils.Error preloadError;
    private final int key;

    public PreLoaderItemCallBackInfo(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
