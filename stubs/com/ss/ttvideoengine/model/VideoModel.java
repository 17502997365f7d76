/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): a fetched video's model and its streams.
 */
package com.ss.ttvideoengine.model;

import java.util.ArrayList;
import java.util.List;

public class VideoModel {
    private final List<VideoInfo> videoInfoList = new ArrayList<>();

    public List<VideoInfo> getVideoInfoList() {
        return videoInfoList;
    }
}
