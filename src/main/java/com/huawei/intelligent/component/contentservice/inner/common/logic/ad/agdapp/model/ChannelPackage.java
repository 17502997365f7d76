/*
 * Holds the descriptive data of one app package (name, brief, icon URL, package name, channel
 * package ID, two links and two download indicators) as public string fields with plain getters
 * and setters. No field is checked or given a default, so any of them may be null until a setter
 * or direct assignment fills it, and toString builds a summary of part of them for logging.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

import unnamed.BufferingLogFormatter;
import unnamed.LogFormatter;

public class ChannelPackage {
    public String appBrief;

    public String appName;

    public String channelPackageId;

    public String detailDeepLink;

    public String detailH5Link;

    public String iconUrl;

    /**
     * isAppDownload and isH5Download are kept as strings, not booleans, and nothing in this class
     * reads or checks their values.
     */
    public String isAppDownload;

    public String isH5Download;

    public String packageName;

    @Override
    public String toString() {
        // The literals passed with each field build labels for appName, appBrief, iconUrl,
        // packageName, channelPackageId and isH5Download, in that order, closing with "}".
        // detailDeepLink, detailH5Link and isAppDownload are not among them. A null field is
        // handed to the formatter as it is.
        StringBuilder builder = new StringBuilder("ChannelPackage{");
        builder.append("appName='");
        BufferingLogFormatter.appendAll(builder, this.appName, "', ", "appBrief='");
        BufferingLogFormatter.appendAll(builder, this.appBrief, "', ", "iconUrl='");
        BufferingLogFormatter.appendAll(builder, this.iconUrl, "', ", "packageName='");
        BufferingLogFormatter.appendAll(builder, this.packageName, "', ", "channelPackageId='");
        BufferingLogFormatter.appendAll(builder, this.channelPackageId, "', ", "isH5Download='");
        return LogFormatter.appendAllToString(builder, this.isH5Download, "'", "}");
    }

    public String getAppBrief() {
        return this.appBrief;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getChannelPackageId() {
        return this.channelPackageId;
    }

    public String getDetailDeepLink() {
        return this.detailDeepLink;
    }

    public String getDetailH5Link() {
        return this.detailH5Link;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getIsAppDownload() {
        return this.isAppDownload;
    }

    public String getIsH5Download() {
        return this.isH5Download;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setAppBrief(String appBrief) {
        this.appBrief = appBrief;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannelPackageId(String channelPackageId) {
        this.channelPackageId = channelPackageId;
    }

    public void setDetailDeepLink(String detailDeepLink) {
        this.detailDeepLink = detailDeepLink;
    }

    public void setDetailH5Link(String detailH5Link) {
        this.detailH5Link = detailH5Link;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsAppDownload(String isAppDownload) {
        this.isAppDownload = isAppDownload;
    }

    public void setIsH5Download(String isH5Download) {
        this.isH5Download = isH5Download;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
