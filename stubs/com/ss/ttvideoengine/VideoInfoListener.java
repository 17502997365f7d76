/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): told the video's model once fetched.
 */
package com.ss.ttvideoengine;

public interface VideoInfoListener {
    boolean onFetchedVideoInfo(com.ss.ttvideoengine.model.VideoModel videoModel);
}
