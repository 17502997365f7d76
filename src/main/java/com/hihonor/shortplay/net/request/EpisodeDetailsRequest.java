/*
 * Serializable request bean that names one episode by episodeId and its short play by shortPlayId.
 * Both are strings that are set and read through plain accessors, and both stay null until set.
 */
package com.hihonor.shortplay.net.request;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * EpisodeDetailsRequest
 */
@Keep
public class EpisodeDetailsRequest implements Serializable {
    private String episodeId;
    private String shortPlayId;

    public String getEpisodeId() {
        return episodeId;
    }

    public String getShortPlayId() {
        return shortPlayId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public void setShortPlayId(String shortPlayId) {
        this.shortPlayId = shortPlayId;
    }
}
