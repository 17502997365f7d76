/*
 * Holds the episode list of one short play with its binge status, default free and unlock counts
 * and a direction string; unlike the other beans here it does not implement Serializable, and
 * shortPlayId is a String rather than a long.
 */
package com.hihonor.shortplay.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * ShortEpisodeListData
 */
@Keep
public class ShortEpisodeListData {
    private String shortPlayId;

    private int defaultUnlockNum;

    private int bingeStatus;

    private List<ShortPlayEpisodeInfoBean> shortPlayEpisodeList;

    /**
     * Boxed Integer, so getDefaultFreeNum returns null until set; the setter takes an int, so once
     * set it never returns to null, and unboxing a null result throws NullPointerException.
     */
    private Integer defaultFreeNum;

    private String direction;

    public int getBingeStatus() {
        return bingeStatus;
    }

    public Integer getDefaultFreeNum() {
        return defaultFreeNum;
    }

    public int getDefaultUnlockNum() {
        return defaultUnlockNum;
    }

    public String getDirection() {
        return direction;
    }

    public List<ShortPlayEpisodeInfoBean> getShortPlayEpisodeList() {
        return shortPlayEpisodeList;
    }

    public String getShortPlayId() {
        return shortPlayId;
    }

    public void setBingeStatus(int bingeStatus) {
        this.bingeStatus = bingeStatus;
    }

    public void setDefaultFreeNum(int defaultFreeNum) {
        this.defaultFreeNum = defaultFreeNum;
    }

    public void setDefaultUnlockNum(int defaultUnlockNum) {
        this.defaultUnlockNum = defaultUnlockNum;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setShortPlayEpisodeList(List<ShortPlayEpisodeInfoBean> shortPlayEpisodeList) {
        this.shortPlayEpisodeList = shortPlayEpisodeList;
    }

    public void setShortPlayId(String shortPlayId) {
        this.shortPlayId = shortPlayId;
    }
}
