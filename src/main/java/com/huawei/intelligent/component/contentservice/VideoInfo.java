/*
 * A plain holder of a news video's address, length, file size and address validity, each set and
 * read through its own accessor without checks.
 */
package com.huawei.intelligent.component.contentservice;

/**
 * The video of a news item: its address, length, size and how long the address stays valid.
 */
public class VideoInfo {
    /**
     * Null until set; the int fields start at 0.
     */
    private String videoUrl;

    private int videoDuration;

    private int videoFileSize;

    private int urlExpire;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoFileSize() {
        return videoFileSize;
    }

    public void setVideoFileSize(int videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    public int getUrlExpire() {
        return urlExpire;
    }

    public void setUrlExpire(int urlExpire) {
        this.urlExpire = urlExpire;
    }
}
