/*
 * Bundles everything known about one ad shown among direct services: the native ad object, slot
 * and ad ids, its display position, and optional direct-service, app-gallery and upstairs-service
 * data. Instances sort by position through compareTo, and all other members only store and return
 * references.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;

/**
 * 直达服务广告数据实体
 */
public class InstantAccessAdModel implements Comparable<InstantAccessAdModel> {
    public INativeAd nativeAd;

    public String slotId;

    public String adId;

    public int pos;

    public DirectServiceInfo directServiceInfo;

    public AgAppInfo agAppInfo;

    public UpstairsServiceDataBean upstairsServiceDataBean;

    @Override
    public int compareTo(InstantAccessAdModel model) {
        // Orders models by ascending pos, so sorting a list puts lower positions first. For
        // example, pos 2 compared with pos 5 gives -3, which places the first model ahead of the
        // second.
        return getPos() - model.getPos();
    }

    public String getAdId() {
        return adId;
    }

    public AgAppInfo getAgAppInfo() {
        return agAppInfo;
    }

    public DirectServiceInfo getDirectServiceInfo() {
        return directServiceInfo;
    }

    public INativeAd getNativeAd() {
        return nativeAd;
    }

    public int getPos() {
        return pos;
    }

    public String getSlotId() {
        return slotId;
    }

    public UpstairsServiceDataBean getUpstairsServiceDataBean() {
        return upstairsServiceDataBean;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAgAppInfo(AgAppInfo agAppInfo) {
        this.agAppInfo = agAppInfo;
    }

    public void setDirectServiceInfo(DirectServiceInfo directServiceInfo) {
        this.directServiceInfo = directServiceInfo;
    }

    public void setNativeAd(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setUpstairsServiceDataBean(UpstairsServiceDataBean upstairsServiceDataBean) {
        this.upstairsServiceDataBean = upstairsServiceDataBean;
    }
}
