/*
 * Serializable value object describing one playable video: its id, stream URL, cover image URL and
 * duration. Each field is read and written through plain accessors with no validation, so any of
 * them may be null or zero until it is set.
 */
package com.hihonor.shortplay.player.bean;

import java.io.Serializable;

public class VideoItem implements Serializable {

    public static final int DEFAULT_DISPLAY_MODE = -1;

    /**
     * Kept fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 2110437181326185741L;

    private String videoId;

    private String videoURL;

    private String coverImageURL;

    private float videoDuration;

    public String getCoverImageURL() {
        return coverImageURL;
    }

    public void setCoverImageURL(String coverImageURL) {
        this.coverImageURL = coverImageURL;
    }

    /**
     * Ignores instance state and always returns DEFAULT_DISPLAY_MODE, which is -1.
     */
    public int getDisPlayMode() {
        return DEFAULT_DISPLAY_MODE;
    }

    public float getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(float videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }
}
