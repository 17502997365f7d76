/*
 * Holds what is needed to open an app: its package name, a direct link, launch parameters as JSON
 * text, and a market download address. The fields are public and also reached through plain
 * getters and setters, and nothing is checked.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

/**
 * 应用跳转信息
 */
public class AppInfo {
    /**
     * 用于标记启动应用的包名
     */
    public String packageName;

    /**
     * 启动应用的直链
     */
    public String jumpUrl;

    /**
     * 启动应用的实现参数（json格式）
     */
    public String jumpParam;

    /**
     * 应用市场下载地址
     */
    public String appDownloadUrl;

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public String getJumpParam() {
        return jumpParam;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppDownloadUrl(final String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public void setJumpParam(final String jumpParam) {
        this.jumpParam = jumpParam;
    }

    public void setJumpUrl(final String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so unset fields print as
        // 'null' inside the quotes.
        return "AppInfo{" + "packageName='" + packageName + '\'' + ", jumpUrl='" + jumpUrl + '\'' + ", jumpParam='" +
            jumpParam + '\'' + ", appDownloadUrl='" + appDownloadUrl + '\'' + '}';
    }
}
