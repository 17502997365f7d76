/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): an engine's cache and task facts.
 */
package com.ss.ttvideoengine;

public class VideoEngineInfos {
    private String key;
    private String usingMDLPlayTaskKey;
    private long usingMDLHitCacheSize;

    public String getKey() {
        return key;
    }

    public String getUsingMDLPlayTaskKey() {
        return usingMDLPlayTaskKey;
    }

    public long getUsingMDLHitCacheSize() {
        return usingMDLHitCacheSize;
    }
}
