/*
 * Holds a PlayReady stream's three DRM settings, each set through a chained setter that returns
 * the builder so calls can follow one another. The getters read back what was set, or null and 0
 * when nothing was.
 */
package com.huawei.wiseplayer.playerinterface.entity;

/** Builds the DRM settings of a PlayReady stream: its licence data, white list and decrypt id reuse. */
public class PlayReadyBuilder extends DrmInfoBuilder {
    private String customData;

    private String whiteList;

    private int reuseDecryptIdFlag;

    public String getCustomData() {
        return customData;
    }

    public PlayReadyBuilder setCustomData(String customData) {
        this.customData = customData;
        return this;
    }

    public String getWhiteList() {
        return whiteList;
    }

    public PlayReadyBuilder setWhiteList(String whiteList) {
        this.whiteList = whiteList;
        return this;
    }

    public int getReuseDecryptIdFlag() {
        return reuseDecryptIdFlag;
    }

    public PlayReadyBuilder setReuseDecryptIdFlag(int reuseDecryptIdFlag) {
        this.reuseDecryptIdFlag = reuseDecryptIdFlag;
        return this;
    }
}
