/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): told the engine's cache and task facts.
 */
package com.ss.ttvideoengine;

public interface VideoEngineInfoListener {
    void onVideoEngineInfos(VideoEngineInfos infos);
}
