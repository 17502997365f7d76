package com.huawei.intelligent.component.contentservice.inner.common.bean;

/**
 * An app that a news page asks to open: its package, the link to open in it, the lowest version
 * code that can open the link, and its app-market id for the detail page otherwise.
 */
public class OpenAppInfo {
    private String appId;

    private String packageName;

    private String url;

    private String versionCode;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
