/*
 * Response holder for an app card query: app search results, operator apps, banners, an event, a
 * header image, and a sub return code with its description. The three lists start as empty
 * ArrayLists, so a read before any set returns an empty list rather than null. The setters accept
 * null and replace those lists. Fields are public and also exposed through getters and setters, so
 * both paths reach the same state.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.bean.EventInfo;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AGCardRes {
    public List<AgAppInfo> appSearchInfos = new ArrayList<>();
    public List<OperatorAppInfo> operatorAppInfos = new ArrayList<>();
    public List<RecBanner> recBannerList = new ArrayList<>();
    public EventInfo eventInfo;
    public String subRtnCode;
    public String subRtnDesc;
    public CardHeadImg cardHeadImg;

    public List<AgAppInfo> getAppSearchInfos() {
        return appSearchInfos;
    }

    public CardHeadImg getCardHeadImg() {
        return cardHeadImg;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public List<OperatorAppInfo> getOperatorAppInfos() {
        return operatorAppInfos;
    }

    public List<RecBanner> getRecBannerList() {
        return recBannerList;
    }

    public String getSubRtnCode() {
        return subRtnCode;
    }

    public String getSubRtnDesc() {
        return subRtnDesc;
    }

    /**
     * Stores the given list by reference, so later changes the caller makes to it show through
     * here.
     */
    public void setAppSearchInfos(List<AgAppInfo> appSearchInfos) {
        this.appSearchInfos = appSearchInfos;
    }

    public void setCardHeadImg(CardHeadImg cardHeadImg) {
        this.cardHeadImg = cardHeadImg;
    }

    public void setEventInfo(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    public void setOperatorAppInfos(List<OperatorAppInfo> operatorAppInfos) {
        this.operatorAppInfos = operatorAppInfos;
    }

    public void setRecBannerList(List<RecBanner> recBannerList) {
        this.recBannerList = recBannerList;
    }

    public void setSubRtnCode(String subRtnCode) {
        this.subRtnCode = subRtnCode;
    }

    public void setSubRtnDesc(String subRtnDesc) {
        this.subRtnDesc = subRtnDesc;
    }

    /**
     * The string form covers only the return code, description, event, header image and app search
     * list.
     */
    @Override
    public String toString() {
        return "AGCardRes{" + "subRtnCode='" + subRtnCode + '\'' + ", subRtnDesc='" + subRtnDesc + '\'' + ", eventInfo="
            + eventInfo
            + ", cardHeadImg=" + cardHeadImg + ", appSearchInfos=" + appSearchInfos + '}';
    }
}
