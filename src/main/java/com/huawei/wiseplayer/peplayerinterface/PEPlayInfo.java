package com.huawei.wiseplayer.peplayerinterface;

/**
 * What is played: the VOD's IPTV code, its play URL and whether it plays in a loop (an HLS
 * stream), set on a player as its PLAY_INFO property.
 */
public class PEPlayInfo {
    private String vodInfo;

    private String playUrl;

    private boolean isCyclePlay;

    public void setVodInfo(String vodInfo) {
        this.vodInfo = vodInfo;
    }

    public void setplayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setCyclePlay(boolean isCyclePlay) {
        this.isCyclePlay = isCyclePlay;
    }

    public boolean isCyclePlay() {
        return isCyclePlay;
    }

    public String getVodInfo() {
        return vodInfo;
    }

    public String getplayUrl() {
        return playUrl;
    }
}
