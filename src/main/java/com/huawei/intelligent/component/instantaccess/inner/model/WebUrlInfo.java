/*
 * Describes a web app: its display name, icon URL, short description, provider name and web URL.
 * The fields are public, and the getters and setters only read or assign them, with no checks or
 * formatting.
 */
package com.huawei.intelligent.component.instantaccess.inner.model;

/**
 * Web App 的信息
 *
 */
public class WebUrlInfo {
    /**
     * App 显示名称
     */
    public String appName;

    /**
     * App 显示图标 URL 地址
     */
    public String appIconUrl;

    /**
     * App 的简要描述
     */
    public String appBrief;

    /**
     * App CP 厂商/提供方
     */
    public String cpName;

    /**
     * App 的 Web URL 地址
     */
    public String webUrl;

    /**
     * Every accessor below can return null until the matching setter, or a direct field
     * assignment, has run.
     */
    public String getAppBrief() {
        return appBrief;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getCpName() {
        return cpName;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setAppBrief(final String appBrief) {
        this.appBrief = appBrief;
    }

    public void setAppIconUrl(final String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    public void setCpName(final String cpName) {
        this.cpName = cpName;
    }

    public void setWebUrl(final String webUrl) {
        this.webUrl = webUrl;
    }
}
