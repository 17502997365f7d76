/*
 * Plain holder for an ad ID and a frame ID, both strings with no checks or defaults.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

public class RecBanner {
    public String adId;

    public String frameId;

    public String getAdId() {
        return this.adId;
    }

    public String getFrameId() {
        return this.frameId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }
}
