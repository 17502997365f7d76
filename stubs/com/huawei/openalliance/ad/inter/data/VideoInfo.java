/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): the video of a native ad.
 */
package com.huawei.openalliance.ad.inter.data;

public class VideoInfo {
    private final String videoDownloadUrl;
    private final int videoDuration;

    public VideoInfo(String videoDownloadUrl, int videoDuration) {
        this.videoDownloadUrl = videoDownloadUrl;
        this.videoDuration = videoDuration;
    }

    public String getVideoDownloadUrl() {
        return videoDownloadUrl;
    }

    /** The length in milliseconds. */
    public int getVideoDuration() {
        return videoDuration;
    }
}
