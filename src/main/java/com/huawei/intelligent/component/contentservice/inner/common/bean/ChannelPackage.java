/*
 * Describes an app's channel package with six strings: name, brief text, icon address, package
 * name, channel id and an H5 download flag. The class only stores these values. The flag is a
 * string rather than a boolean, so each caller decides how to read it.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

/**
 * 应用渠道包信息
 */
public class ChannelPackage {
    /**
     * 应用名称
     */
    public String appName;

    /**
     * 应用简介
     */
    public String appBrief;

    /**
     * 应用icon图标
     */
    public String iconUrl;

    /**
     * 应用包名
     */
    public String packageName;

    /**
     * 应用的渠道id
     */
    public String channelPackageId;

    /**
     * 是否跳转H5下载
     */
    public String isH5Download;

    public String getAppBrief() {
        return appBrief;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannelPackageId() {
        return channelPackageId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the stored text as is, with no conversion to a boolean, so a null, empty or
     * unexpected value reaches the caller unchanged.
     */
    public String getIsH5Download() {
        return isH5Download;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppBrief(final String appBrief) {
        this.appBrief = appBrief;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    public void setChannelPackageId(final String channelPackageId) {
        this.channelPackageId = channelPackageId;
    }

    public void setIconUrl(final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsH5Download(final String isH5Download) {
        this.isH5Download = isH5Download;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // Builds a one-line summary of every field in declaration order, each value in single
        // quotes. Null values come out as the text null.
        final StringBuilder builder = new StringBuilder();
        builder.append("ChannelPackage{");
        builder.append("appName='");
        builder.append(appName);
        builder.append("', ");
        builder.append("appBrief='");
        builder.append(appBrief);
        builder.append("', ");
        builder.append("iconUrl='");
        builder.append(iconUrl);
        builder.append("', ");
        builder.append("packageName='");
        builder.append(packageName);
        builder.append("', ");
        builder.append("channelPackageId='");
        builder.append(channelPackageId);
        builder.append("', ");
        builder.append("isH5Download='");
        builder.append(isH5Download);
        // The last field closes its quote with no trailing comma, unlike the fields before it, so
        // the text ends like isH5Download='1'}.
        builder.append("'");
        builder.append('}');
        return builder.toString();
    }
}
