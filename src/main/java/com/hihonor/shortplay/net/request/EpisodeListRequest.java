/*
 * Serializable request bean with four string fields: count, direction, nextToken and shortPlayId.
 * Plain accessors set and return them with no checks or conversion, and any field not set stays
 * null.
 */
package com.hihonor.shortplay.net.request;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * EpisodeListRequest
 *
 */
@Keep
public class EpisodeListRequest implements Serializable {
    /**
     * count is a String rather than a number, so the caller must format any numeric value as text
     * before passing it to setCount.
     */
    private String count;
    private String direction;
    private String nextToken;
    private String shortPlayId;

    public String getCount() {
        return count;
    }

    public String getDirection() {
        return direction;
    }

    public String getNextToken() {
        return nextToken;
    }

    public String getShortPlayId() {
        return shortPlayId;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public void setShortPlayId(String shortPlayId) {
        this.shortPlayId = shortPlayId;
    }
}
