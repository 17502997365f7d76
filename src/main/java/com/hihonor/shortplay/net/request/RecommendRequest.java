/*
 * Serializable request bean of four string fields: category, count, cpId and needFirstVideo. Every
 * value is a String, including count and the needFirstVideo flag, so callers must turn numbers and
 * booleans into text themselves. No defaults are applied, so unset fields stay null.
 */
package com.hihonor.shortplay.net.request;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * RecommendRequest
 *
 */
@Keep
public class RecommendRequest implements Serializable {
    private String category;
    private String count;
    private String cpId;
    private String needFirstVideo;

    public String getCategory() {
        return category;
    }

    public String getCount() {
        return count;
    }

    public String getCpId() {
        return cpId;
    }

    public String getNeedFirstVideo() {
        return needFirstVideo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setNeedFirstVideo(String needFirstVideo) {
        this.needFirstVideo = needFirstVideo;
    }
}
