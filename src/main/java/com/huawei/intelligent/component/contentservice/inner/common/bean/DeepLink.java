/*
 * Holds a deep link that opens a page inside an app, with the app's name and package and the
 * lowest app version and Android API level it needs. Both minimums are kept as strings, so any
 * numeric comparison must parse them first.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

/**
 * 内容投放数据模型
 * 关键词：DeepLink,数据模型
 */
public class DeepLink {
    /**
     * DeepLink，业务打开APP应用内页；
     */
    public String url;

    /**
     * APP应用名
     */
    public String appName;

    /**
     * APP包名
     */
    public String appPackage;

    /**
     * APP版本号
     */
    public String minVersion;

    /**
     * APP APILevel级别
     */
    public String minAndroidApiLevel;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getMinAndroidApiLevel() {
        return minAndroidApiLevel;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    public void setAppPackage(final String appPackage) {
        this.appPackage = appPackage;
    }

    public void setMinAndroidApiLevel(final String minAndroidApiLevel) {
        this.minAndroidApiLevel = minAndroidApiLevel;
    }

    public void setMinVersion(final String minVersion) {
        this.minVersion = minVersion;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Lists all five fields in declaration order with quoted values. Nulls print as the text
        // null, so an unset link shows as url='null'.
        return "DeepLink{" + "url='" + url + '\'' + ", appName='" + appName + '\'' + ", appPackage='" + appPackage +
            '\'' + ", minVersion='" + minVersion + '\'' + ", minAndroidApiLevel='" + minAndroidApiLevel + '\'' + '}';
    }
}
