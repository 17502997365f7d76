/*
 * Holds one ad record to report: the ad's service name, title and position. The fields are public
 * and the accessors only read or assign them, so unset strings are null and position is 0.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

/**
 * 上报广告数据Bean
 */
public class ReportAdDataBean {
    /**
     * 广告服务名
     */
    public String adServiceName;
    /**
     * 广告标题
     */
    public String adTitle;
    /**
     * 位置
     */
    public int position;

    public String getAdServiceName() {
        return adServiceName;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public int getPosition() {
        return position;
    }

    public void setAdServiceName(final String name) {
        adServiceName = name;
    }

    public void setAdTitle(final String pTitle) {
        adTitle = pTitle;
    }

    public void setPosition(final int pos) {
        position = pos;
    }
}
