/*
 * Groups eight strings for a web page entry, covering an ad id, app details, a title, the page URL
 * and a channel package id. Each is a public field whose getter and setter return and store it
 * unchanged; nothing is validated, so any field may be null.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

public class WebPageInfo {
    /**
     * All fields start null, since no constructor fills them.
     */
    public String adId;

    public String appIconUrl;

    public String appName;

    public String appBrief;

    public String appPackageName;

    public String title;

    public String webUrl;

    public String channelPackageId;

    public String getAdId() {
        return adId;
    }

    public String getAppBrief() {
        return appBrief;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getChannelPackageId() {
        return channelPackageId;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAppBrief(String appBrief) {
        this.appBrief = appBrief;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setChannelPackageId(String channelPackageId) {
        this.channelPackageId = channelPackageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
