/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): told how a preload goes.
 */
package com.ss.ttvideoengine;

public interface IPreLoaderItemCallBackListener {
    void preloadItemInfo(PreLoaderItemCallBackInfo info);
}
